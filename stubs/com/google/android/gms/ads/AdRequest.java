// Stand-in for Google Mobile Ads' AdRequest and its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            // Carries no targeting or extras, unlike the real AdRequest.
            return new AdRequest();
        }
    }
}
