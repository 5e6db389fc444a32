// Stand-in for Glide's CenterCrop: scales to cover the target and crops the middle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CenterCrop extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        int w = source.getWidth(), h = source.getHeight();
        if (w == width && h == height) {
            return source;
        }
        float scale = Math.max((float) width / w, (float) height / h);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f);
        // Always a new ARGB_8888 bitmap, whereas Glide takes one from its pool in the source's
        // config.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
