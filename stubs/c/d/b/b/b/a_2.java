// Stand-in for Google Mobile Ads' internal helpers (obfuscated c.d.b.b.b.a_2): a null check and log lines.
package c.d.b.b.b;

import android.util.Log;

public class a_2 {
    /** Returns ref, or throws a NullPointerException with msg when it is null. */
    public static <T> T m(T ref, Object msg) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(msg));
        }
        return ref;
    }

    /** Logs a warning. */
    public static void R1(String msg, Throwable t) {
        Log.w("Ads", msg, t);
    }

    /** Logs an error. */
    public static void L1(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}
