// Stand-in for androidx's DrawableCompat: only setTint.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    /** setTint. */
    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
