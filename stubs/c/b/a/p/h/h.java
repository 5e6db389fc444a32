// Stand-in for Glide's Target (obfuscated c.b.a.p.h.h): where a loaded resource goes.
package c.b.a.p.h;

import android.graphics.drawable.Drawable;

public interface h<R> {

    /** onResourceReady. */
    void b(R resource, c.b.a.p.i.d_2<? super R> transition);

    /** onLoadCleared (a target the app writes overrides it; loads never clear). */
    default void f(Drawable placeholder) {
    }
}
