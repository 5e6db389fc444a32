/*
 * Glide listener for one full-screen page that sets up the postponed enter transition once an
 * image arrives. Clearing the shared postponed flag means only the first successful load, across
 * all pages, registers the pre-draw hook. Failed loads leave the flag set.
 */
package app.imageshow;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.welnerio.ImageShow.ShowImageActivity;

public class ImageLoadListener implements RequestListener {

    public final ImageView imageView;
    public final FullScreenImageAdapter owner;

    public ImageLoadListener(FullScreenImageAdapter fullScreenImageAdapter, ImageView imageView) {
        owner = fullScreenImageAdapter;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
        // Returning false here and in onResourceReady lets Glide carry on as usual, showing the
        // image or the error drawable in the view.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (((ShowImageActivity) owner.activity).postponed) {
            ((ShowImageActivity) owner.activity).postponed = false;
            imageView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }

        return false;
    }
}
