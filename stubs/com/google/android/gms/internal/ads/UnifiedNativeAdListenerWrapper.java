// Stand-in for a Google Mobile Ads internal: wraps the unified native ad listener (never called: no ad loads).
package com.google.android.gms.internal.ads;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class UnifiedNativeAdListenerWrapper {
    public UnifiedNativeAdListenerWrapper(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
