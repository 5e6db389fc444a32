// Stand-in for androidx core's merged static helpers (obfuscated b.i.b.h): only DrawableCompat.setTint, as Z.
package b.i.b;

import android.graphics.drawable.Drawable;

public final class h {
    /** setTint. */
    public static void Z(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
