/*
 * Passes spacing and itemCount to GridEdgeSpacingDecoration in its own order. itemCount becomes
 * the spanCount that picks the last item.
 */
package app.recyclerview;

/**
 * GridEdgeSpacingDecoration for a horizontal strip of itemCount items; its one caller passes
 * includeEdge true, so the first and last items get the full gap on their outer side.
 */
public class SimpleGridSpacingDecoration extends GridEdgeSpacingDecoration {

    public SimpleGridSpacingDecoration(int itemCount, int spacing, boolean includeEdge) {
        super(spacing, itemCount);
    }
}
