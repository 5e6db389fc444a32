// Stand-in for Material's AppBarLayout: a vertical LinearLayout holding the bar; it does not collapse.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app bar's container. Without a coordinating scroll parent there is nothing to collapse. */
public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The bar always stays expanded in this stand-in. */
    public void setExpanded(boolean expanded) {
    }
}
