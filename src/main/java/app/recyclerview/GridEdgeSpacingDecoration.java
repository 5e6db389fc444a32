/*
 * Sets only left and right offsets from the adapter position, so spanCount must match the items
 * actually bound for the last one to get its full gap.
 */
package app.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps in a one-row horizontal grid of spanCount items: the first item gets the full gap before it,
 * the last the full gap after it, and neighbours share a gap in halves.
 */
public class GridEdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    /** The number of items in the row; the holder updates it when it binds a new section. */
    public int spanCount;

    public GridEdgeSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? spacing : spacing / 2;
        // With spacing 20 and 3 items the offsets are 20|10, 10|10 and 10|20. An odd spacing such
        // as 15 halves to 7 on the inner sides.
        outRect.right = position == spanCount - 1 ? spacing : spacing / 2;
    }
}
