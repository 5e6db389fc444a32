// Stand-in for Glide's RequestManager (real name; the work is in c.b.a.h).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import c.b.a.g;

public class RequestManager extends c.b.a.h {

    public RequestManager(Context context) {
        super(context);
    }

    /** load(String). */
    public g<Drawable> load(String model) {
        return l(model);
    }
}
