// Stand-in for Glide's RequestListener (obfuscated c.b.a.p.d_2): told of each load's outcome.
package c.b.a.p;

public interface d_2<R> {

    /** onLoadFailed; true means the listener has handled the target. */
    boolean b(c.b.a.l.o.r error, Object model, c.b.a.p.h.h<R> target, boolean isFirstResource);

    /** onResourceReady; true means the listener has set the resource itself. */
    boolean a(R resource, Object model, c.b.a.p.h.h<R> target, c.b.a.l.a_2 dataSource, boolean isFirstResource);
}
