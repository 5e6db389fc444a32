/*
 * Runs once, just before the image view next draws, to start the activity's postponed enter
 * transition. It unregisters itself first, so later frames skip it.
 */
package app.imageshow;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.welnerio.ImageShow.ShowImageActivity;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ImageLoadListener owner;

    public PreDrawListener(ImageLoadListener imageLoadListener) {
        owner = imageLoadListener;
    }

    @Override
    public boolean onPreDraw() {
        owner.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The enter transition is started only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ShowImageActivity) owner.owner.activity).startPostponedEnterTransition();
        }
        // Returning true lets the pending frame go ahead and draw.
        return true;
    }
}
