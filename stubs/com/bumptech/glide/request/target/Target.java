// Stand-in for Glide's Target: where a loaded resource goes.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

    /** onResourceReady. */
    void onResourceReady(R resource, Transition<? super R> transition);

    /** onLoadCleared (a target the app writes overrides it; loads never clear). */
    default void onLoadCleared(Drawable placeholder) {
    }
}
