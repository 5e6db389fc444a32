// Stand-in for androidx's ContextCompat.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resource helpers on a Context. */
public class ContextCompat {
    /** The colour with this resource id, in the context's theme. */
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }

    /** getDrawable. */
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
