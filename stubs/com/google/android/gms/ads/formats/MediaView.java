// Stand-in for Google Mobile Ads' MediaView: a FrameLayout that plays no media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * setMediaContent does nothing here, while the real view renders the content.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad's media content: not played. */
    public void setMediaContent(Object content) {
    }
}
