// Stand-in for androidx's ConstraintLayout: a RelativeLayout (no constraint API is used; layouts use RelativeLayout attributes).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout under ConstraintLayout's name; its children are placed by RelativeLayout rules. */
public class ConstraintLayout extends RelativeLayout {
    /**
     * Ignores app:layout_constraint attributes, unlike the real layout.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
