// Stand-in for Google Mobile Ads' AdLoader: every request answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.internal.ads.IAdLoaderBuilder;

public class AdLoader {
    /** The AdRequest error code for "no fill". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final IAdLoaderBuilder core;

    public AdLoader(Context context, IAdLoaderBuilder core) {
        this.core = core;
    }

    /** Loads an ad: no ad service is reached, so the AdListener hears "no fill", later on the main looper. */
    public void loadAd(AdRequest request) {
        if (core.adListener == null) {
            return;
        }
        final AdListener listener = core.adListener.adListener;
        // Every request ends in error code 3 (no fill) in this stub, while the real AdLoader
        // requests an ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }
}
