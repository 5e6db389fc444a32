// Stand-in for Google Mobile Ads' internal helpers: a null check and log lines.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class AdsHelpers {
    /** Returns ref, or throws a NullPointerException with msg when it is null. */
    public static <T> T checkNotNull(T ref, Object msg) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(msg));
        }
        return ref;
    }

    /** Logs a warning. */
    public static void logWarning(String msg, Throwable t) {
        Log.w("Ads", msg, t);
    }

    /** Logs an error. */
    public static void logError(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}
