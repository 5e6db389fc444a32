// Stand-in for Glide's CustomTarget: a target of the image's own size.
package com.bumptech.glide.request.target;

public abstract class CustomTarget<Z> implements Target<Z> {
}
