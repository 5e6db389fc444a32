// Stand-in for androidx's ViewCompat (obfuscated b.i.i.p): v = setBackgroundTintList.
package b.i.i;

import android.content.res.ColorStateList;
import android.view.View;

public final class p {
    /** setBackgroundTintList. */
    public static void v(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }
}
