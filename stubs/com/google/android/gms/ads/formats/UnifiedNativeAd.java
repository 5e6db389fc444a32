// Stand-in for Google Mobile Ads' UnifiedNativeAd and its loaded listener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    /** Destroys the ad. */
    public abstract void destroy();
    /** Advertiser. */
    public abstract String getAdvertiser();
    /** Body text. */
    public abstract String getBody();
    /** Call to action. */
    public abstract String getCallToAction();
    /** Price. */
    public abstract String getPrice();
    /** Star rating. */
    public abstract Double getStarRating();
    /** Store. */
    public abstract String getStore();
    /** Video controller. */
    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        /** Called with a loaded ad (never, under the "no fill" stand-in). */
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
