// Stand-in for Google Mobile Ads' NativeAdOptions and its Builder; no ad loads.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        /** The video options. */
        public VideoOptions videoOptions;

        public NativeAdOptions build() {
            // build drops videoOptions here, unlike the real builder.
            return new NativeAdOptions();
        }
    }
}
