/*
 * Keeps neither its context nor its listener and adds no overrides of its own. SwipeListener has
 * no methods, so any implementation can be passed.
 */
package app.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * The swipe helper's callback for the material and preparation rows of the recipe editor. The
 * listener (the rows' adapter) declares no swipe action, so a row only returns to its place when
 * its interaction ends.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    public SwipeCallback(Context context, SwipeListener listener) {
    }

    /**
     * What the swiped rows' owner is told; nothing so far.
     */
    public interface SwipeListener {
    }
}
