// Stand-in for Glide's Transition; none is run, targets get null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
