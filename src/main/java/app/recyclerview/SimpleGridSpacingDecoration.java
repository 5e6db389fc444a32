package app.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps in a horizontal strip of itemCount items: neighbours share a gap in halves; with includeEdge
 * the first and last items also get the full gap on their outer side.
 */
public class SimpleGridSpacingDecoration extends RecyclerView.l {
    public final int itemCount;
    public final int spacing;
    public final boolean includeEdge;

    public SimpleGridSpacingDecoration(int itemCount, int spacing, boolean includeEdge) {
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
        int position = parent.M(view);
        int edge = includeEdge ? spacing : 0;
        outRect.left = position == 0 ? edge : spacing / 2;
        outRect.right = position == itemCount - 1 ? edge : spacing / 2;
    }
}
