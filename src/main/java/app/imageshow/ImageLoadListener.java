package app.imageshow;

import android.widget.ImageView;

import c.b.a.l.o.r;

import com.welnerio.ImageShow.ShowImageActivity;

/**
 * Load listener that resumes the activity's postponed enter transition once an image has loaded.
 */
public class ImageLoadListener implements c.b.a.p.d_2 {

    public final ImageView imageView;
    public final FullScreenImageAdapter owner;

    public ImageLoadListener(FullScreenImageAdapter fullScreenImageAdapter, ImageView imageView) {
        owner = fullScreenImageAdapter;
        this.imageView = imageView;
    }

    @Override
    public boolean b(r error, Object model, c.b.a.p.h.h target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, c.b.a.p.h.h target, c.b.a.l.a_2 dataSource, boolean isFirstResource) {
        // The flag is cleared first, so only the first loaded image triggers the transition, not
        // later pages.
        if (((ShowImageActivity) owner.activity).postponed) {
            ((ShowImageActivity) owner.activity).postponed = false;
            // Waiting for the pre-draw starts the transition only after the image is laid out.
            imageView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }

        return false;
    }
}
