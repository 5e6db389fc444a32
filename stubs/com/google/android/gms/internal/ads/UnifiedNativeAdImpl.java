// Stand-in for a Google Mobile Ads internal: the shape of a loaded UnifiedNativeAd.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Never created here: every ad request answers "no fill". */
public abstract class UnifiedNativeAdImpl extends UnifiedNativeAd {
    /** The ad's assets. */
    public UnifiedNativeAdImpl.IUnifiedNativeAd delegate;
    /** The icon; null when the ad has none. */
    public UnifiedNativeAdImpl.NativeAdImage icon;

    public interface IUnifiedNativeAd {
        /** Headline. */
        String getHeadline();
        /** Media content, or null. */
        Object getMediaContent();
    }

    public static class NativeAdImage {
        public Drawable drawable;
    }
}
