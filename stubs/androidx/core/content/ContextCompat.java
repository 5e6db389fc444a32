// Stand-in for androidx's ContextCompat (also under the obfuscated names b.i.c.a and b.i.c.a_2, which extend it).
package androidx.core.content;

import android.content.Context;

/** Resource helpers on a Context. */
public class ContextCompat {
    /** The colour with this resource id, in the context's theme. */
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
