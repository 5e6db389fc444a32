/*
 * A scroll listener that, once scrolling stops, finds the laid-out child whose centre lies nearest
 * the list's middle and scrolls by that distance. A list that cannot scroll horizontally in either
 * direction is treated as vertical.
 */
package app.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page-by-page snapping: when a scroll of the list comes to rest, the item nearest the middle is
 * brought to the middle.
 */
public class PagerSnapHelper extends RecyclerView.OnScrollListener {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        boolean horizontal = recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1);
        int middle = horizontal ? recyclerView.getScrollX() + recyclerView.getWidth() / 2
                : recyclerView.getScrollY() + recyclerView.getHeight() / 2;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int center = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            // Strict < keeps the earlier child on a tie. distance keeps its sign, which gives the
            // scroll direction.
            if (Math.abs(center - middle) < Math.abs(distance)) {
                distance = center - middle;
            }
        }
        // No children leaves MAX_VALUE and a centred child leaves 0, and neither scrolls. For
        // width 1000 and a child at 300..900, the centre is 600, so the list scrolls by 100.
        if (distance != 0 && distance != Integer.MAX_VALUE) {
            recyclerView.scrollBy(horizontal ? distance : 0, horizontal ? 0 : distance);
        }
    }
}
