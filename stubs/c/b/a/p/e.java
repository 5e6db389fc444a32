// Stand-in for Glide's RequestOptions (obfuscated c.b.a.p.e): transformations and circle crop.
package c.b.a.p;

import android.graphics.Bitmap;

import c.b.a.l.q.c.i;
import c.b.a.l.q.c.x;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.Arrays;

public class e extends a_2<e> {

    /** transform(..): the bitmap goes through these, in order. */
    public e t(BitmapTransformation... list) {
        transformations = Arrays.asList(list);
        return this;
    }

    /** circleCropTransform(): a centred circle of the shorter side. */
    public static e v() {
        return new e().t(new BitmapTransformation() {
            @Override
            public Bitmap transform(Bitmap source, int width, int height) {
                int size = Math.min(width, height);
                return new x(size / 2).transform(new i().transform(source, size, size), size, size);
            }
        });
    }
}
