// Stand-in for a Google Mobile Ads internal: the call that creates an AdLoader builder.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ClientApiBroker;

public class CreateAdLoaderBuilderCall {
    public CreateAdLoaderBuilderCall(ClientApiBroker broker, Context context, String adUnitId, AdapterCreator adapterCreator) {
    }

    /** Creates the AdLoader builder (an IAdLoaderBuilder). */
    public Object execute(Context context, boolean remote) {
        return new IAdLoaderBuilder();
    }
}
