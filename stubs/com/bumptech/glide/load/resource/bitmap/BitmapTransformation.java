// Stand-in for Glide's BitmapTransformation: turns a decoded bitmap into the one shown.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

/**
 * Glide's transform also takes a BitmapPool.
 */
public abstract class BitmapTransformation {

    /** Returns the transformed bitmap for a target of width x height pixels. */
    public abstract Bitmap transform(Bitmap source, int width, int height);
}
