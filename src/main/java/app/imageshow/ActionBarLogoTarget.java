/*
 * Takes a bitmap loaded by Glide and shows it as the image screen's toolbar logo, scaled to two
 * thirds of the action bar height. Nothing happens when the bitmap is null or the theme does not
 * resolve an action bar size.
 */
package app.imageshow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.welnerio.ImageShow.ShowImageActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ActionBarLogoTarget extends CustomTarget {
    public final ShowImageActivity activity;

    public ActionBarLogoTarget(ShowImageActivity showImageActivity) {
        activity = showImageActivity;
    }

    /**
     * Left empty, so the logo set earlier stays on the toolbar when the load is cleared.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        int size;
        if (bitmap != null) {
            TypedValue typedValue = new TypedValue();

            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                int actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());

                // Integer math divides first: a 168-pixel bar gives 168 / 3 = 56, times 2 = 112.
                // The bitmap is then squared to that size without filtering, whatever its aspect
                // ratio.
                size = actionBarSize / 3 * 2;

                activity.toolbar.setLogo(new BitmapDrawable(activity.getResources(),
                        Bitmap.createScaledBitmap(bitmap, size, size, false)));
            }
        }
    }
}
