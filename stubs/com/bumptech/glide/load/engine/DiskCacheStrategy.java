// Stand-in for Glide's DiskCacheStrategy; nothing is cached.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    /** NONE. */
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();
}
