// Stand-in for androidx's ContextCompat under the obfuscated name b.i.c.a_2 (a = getColor, b = getDrawable).
package b.i.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 extends a {
    /** getDrawable. */
    public static Drawable b(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
