/*
 * Hands the radius straight to Glide's RoundedCorners, which does the rounding; nothing is
 * overridden.
 */
package app.recyclerview;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide transformation that rounds an image's corners by the radius in pixels its callers pass.
 */
public class RoundedCornersTransformation extends RoundedCorners {

    public RoundedCornersTransformation(int radius) {
        super(radius);
    }
}
