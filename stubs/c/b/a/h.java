// Stand-in for Glide's RequestManager (obfuscated c.b.a.h): starts request builders for a context.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class h {
    /** Context for loads into custom targets and for content URIs; may be null. */
    private final Context context;

    protected h(Context context) {
        this.context = context;
    }

    /** load(String): an http(s) URL, a content/file/android.resource URI or a file path. */
    public g<Drawable> l(String model) {
        return new g<Drawable>(context, false).A(model);
    }

    /** load(File). */
    public g<Drawable> k(File file) {
        return new g<Drawable>(context, false).model(file);
    }

    /** asBitmap(): the targets get the decoded Bitmap itself. */
    public g<Bitmap> i() {
        return new g<Bitmap>(context, true);
    }
}
