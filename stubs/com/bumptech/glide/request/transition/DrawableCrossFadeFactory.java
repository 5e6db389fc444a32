// Stand-in for Glide's DrawableCrossFadeFactory; images appear without animation.
package com.bumptech.glide.request.transition;

public class DrawableCrossFadeFactory {

    /** (duration in ms, cross-fade enabled). */
    public DrawableCrossFadeFactory(int duration, boolean crossFade) {
    }
}
