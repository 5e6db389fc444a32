// Stand-in for VolleyLog: logs errors.
package c.a.c;

import android.util.Log;

public class u {

    /** Logs an error message. */
    public static void c(String message) {
        Log.e("Volley", message);
    }
}
