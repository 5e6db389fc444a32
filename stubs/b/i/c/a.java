// Stand-in for androidx's ContextCompat under the obfuscated name b.i.c.a (a = getColor).
package b.i.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a extends ContextCompat {
    /** getColor. */
    public static int a(Context context, int resId) {
        return getColor(context, resId);
    }
}
