// Stand-in for Glide's Glide (real name; the work is in c.b.a.b_2).
package com.bumptech.glide;

import android.content.Context;

public class Glide extends c.b.a.b_2 {

    /** The request manager for a context. */
    public static RequestManager with(Context context) {
        return e(context);
    }
}
