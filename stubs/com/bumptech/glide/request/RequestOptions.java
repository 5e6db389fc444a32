// Stand-in for Glide's RequestOptions: transformations and circle crop.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Arrays;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    /** transform(..): the bitmap goes through these, in order. */
    public RequestOptions transform(BitmapTransformation... list) {
        transformations = Arrays.asList(list);
        return this;
    }

    /** circleCropTransform(): a centred circle of the shorter side. */
    public static RequestOptions circleCropTransform() {
        return new RequestOptions().transform(new BitmapTransformation() {
            @Override
            public Bitmap transform(Bitmap source, int width, int height) {
                int size = Math.min(width, height);
                return new RoundedCorners(size / 2).transform(new CenterCrop().transform(source, size, size), size, size);
            }
        });
    }
}
