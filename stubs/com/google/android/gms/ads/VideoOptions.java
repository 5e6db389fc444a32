// Stand-in for Google Mobile Ads' VideoOptions and its Builder; no video plays.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /** Start muted. */
        public boolean startMuted;

        public VideoOptions build() {
            // build ignores startMuted here.
            return new VideoOptions();
        }
    }
}
