// Stand-in for Google Mobile Ads' VideoController and its VideoLifecycleCallbacks.
package com.google.android.gms.ads;

/**
 * Callbacks are dropped here, so onVideoEnd never fires, unlike the real controller.
 */
public class VideoController {
    /** Monitor guarding delegate. */
    public final Object lock = new Object();
    /** The video content; null when the ad has no video. */
    public Object delegate;

    /** Sets the video lifecycle callbacks: no video plays, so they are not kept. */
    public void setVideoLifecycleCallbacks(VideoController.VideoLifecycleCallbacks callbacks) {
    }

    public static class VideoLifecycleCallbacks {
        /** Called when the video ends. */
        public void onVideoEnd() {
        }
    }
}
