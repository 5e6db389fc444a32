// Stand-in for VolleyLog: logs errors.
package com.android.volley;

import android.util.Log;

public class VolleyLog {

    /** Logs an error message. */
    public static void e(String message) {
        // Logs the text as it is, whereas Volley's e takes a format string and arguments.
        Log.e("Volley", message);
    }
}
