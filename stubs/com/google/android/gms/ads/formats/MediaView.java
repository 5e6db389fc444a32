// Stand-in for Google Mobile Ads' MediaView: a FrameLayout that keeps the media content it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private Object mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the ad's media content (null when the ad has none). */
    public void setMediaContent(Object content) { mediaContent = content; }
}
