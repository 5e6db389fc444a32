// Stand-in for androidx's AppCompatResources (obfuscated b.b.d.a.a_2): b = getDrawable.
package b.b.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {
    /** getDrawable: the drawable resource id from context. */
    public static Drawable b(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
