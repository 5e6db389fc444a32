// Stand-in for Volley's toolbox.Volley: makes request queues.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /** newRequestQueue: a queue sending on the shared worker threads. */
    public static RequestQueue newRequestQueue(Context context) {
        // The context is ignored, whereas Volley uses it to build a disk cache.
        return new RequestQueue();
    }
}
