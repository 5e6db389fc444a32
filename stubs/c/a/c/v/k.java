// Stand-in for Volley's toolbox.Volley: makes request queues.
package c.a.c.v;

import android.content.Context;

import c.a.c.o;

public class k {

    /** newRequestQueue: a queue sending on the shared worker threads. */
    public static o c(Context context) {
        return new o();
    }
}
