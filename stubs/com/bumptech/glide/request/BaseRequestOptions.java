// Stand-in for Glide's BaseRequestOptions: the transformations a request asks for.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    /** Bitmap transformations, applied in order; null when none were set. */
    public List<BitmapTransformation> transformations;
}
