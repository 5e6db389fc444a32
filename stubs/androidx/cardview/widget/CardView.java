// Stand-in for androidx's CardView: a FrameLayout (the app uses only View methods on it).
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card: a FrameLayout around its content. */
public class CardView extends FrameLayout {
    /**
     * Ignores card attributes such as cardCornerRadius.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
