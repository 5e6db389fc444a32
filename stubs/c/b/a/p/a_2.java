// Stand-in for Glide's BaseRequestOptions (obfuscated c.b.a.p.a_2): the transformations a request asks for.
package c.b.a.p;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public abstract class a_2<T extends a_2<T>> {
    /** Bitmap transformations, applied in order; null when none were set. */
    public List<BitmapTransformation> transformations;
}
