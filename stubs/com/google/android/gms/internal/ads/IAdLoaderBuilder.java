// Stand-in for a Google Mobile Ads internal: the AdLoader builder; it keeps the AdListener.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.AdListenerWrapper;

public class IAdLoaderBuilder {
    public AdListenerWrapper adListener;

    /** Sets the unified native ad listener: no ad loads, so it is not kept. */
    public void setUnifiedNativeAdListener(UnifiedNativeAdListenerWrapper listener) throws RemoteException {
    }

    /** Sets the native ad options: not needed without an ad. */
    public void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
    }

    /** Sets the AdListener. */
    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    /** Builds the loader core: this builder, which carries the listeners. */
    public IAdLoaderBuilder build() throws RemoteException {
        return this;
    }
}
