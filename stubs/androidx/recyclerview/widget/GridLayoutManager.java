// Stand-in for androidx's GridLayoutManager: a LinearLayoutManager whose lines hold spanCount items each.
package androidx.recyclerview.widget;

import android.content.Context;

/** Fills each line (row, or column when horizontal) with spanCount items of equal share. */
public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
        this.spanCount = spanCount;
    }
}
