// Stand-in for a Google Mobile Ads internal: the media content shown in a MediaView (none is played).
package com.google.android.gms.internal.ads;

public class MediaContentImpl {
    public MediaContentImpl(Object content) {
    }
}
