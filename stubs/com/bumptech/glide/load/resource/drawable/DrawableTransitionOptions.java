// Stand-in for Glide's DrawableTransitionOptions; the transition is not animated.
package com.bumptech.glide.load.resource.drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class DrawableTransitionOptions {

    /** withCrossFade(factory). */
    public static DrawableTransitionOptions withCrossFade(DrawableCrossFadeFactory factory) {
        return new DrawableTransitionOptions();
    }
}
