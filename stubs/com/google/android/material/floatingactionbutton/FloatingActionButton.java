// Stand-in for Material's FloatingActionButton: an ImageButton.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The floating action button; the app only listens for its clicks. */
public class FloatingActionButton extends ImageButton {
    /**
     * No circular shape or shadow here.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
