// Stand-in for Google Mobile Ads' AdListener: the app overrides onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {
    /** Called when an ad request fails; errorCode 3 is "no fill". */
    public void onAdFailedToLoad(int errorCode) {
    }
}
