// Stand-in for Glide's RequestManager: starts request builders for a context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {
    /** Context for loads into custom targets and for content URIs; may be null. */
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /** load(String): an http(s) URL, a content/file/android.resource URI or a file path. */
    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    /** load(File). */
    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<Drawable>(context, false).model(file);
    }

    /** asBitmap(): the targets get the decoded Bitmap itself. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<Bitmap>(context, true);
    }
}
