// Stand-in for androidx's LinearLayoutManager: the axis of a RecyclerView and its visible-item queries.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/** Lays the list out in one line, vertical or horizontal; answers which items are on screen. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;
    final int orientation;

    public LinearLayoutManager(Context context) {
        this(VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, reverseLayout);
    }

    /** reverseLayout is always false in the app and is not supported. */
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** findOneVisibleChild: the first child in [from, to) inside the list, completely or (if allowed) partly. */
    public View findOneVisibleChild(int from, int to, boolean completelyVisible, boolean acceptPartiallyVisible) {
        return rv == null ? null : rv.findVisible(from, to, completelyVisible, acceptPartiallyVisible);
    }

    /** findFirstVisibleItemPosition. */
    public int findFirstVisibleItemPosition() {
        View v = findOneVisibleChild(0, getChildCount(), false, true);
        return v == null ? RecyclerView.NO_POSITION : getPosition(v);
    }

    /** findLastVisibleItemPosition. */
    public int findLastVisibleItemPosition() {
        View v = findOneVisibleChild(getChildCount() - 1, -1, false, true);
        return v == null ? RecyclerView.NO_POSITION : getPosition(v);
    }
}
