/*
 * Item decoration that reserves a strip after every item in getItemOffsets and paints the divider
 * drawable into that strip in onDrawOver. Both use thickness(), so the space given and the line
 * drawn always match. Orientation VERTICAL picks bottom strips, and any other value picks right
 * strips.
 */
package app.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a list (orientation VERTICAL) or its columns (HORIZONTAL), drawn with the
 * theme's listDivider, or a 1px grey line when the theme has none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final Drawable divider;

    public DividerItemDecoration(Context context, int orientation, int unused) {
        this.orientation = orientation;
        TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        Drawable themed = attrs.getDrawable(0);
        // The drawable is read before recycle(), since a recycled TypedArray must not be used
        // again.
        attrs.recycle();
        divider = themed != null ? themed : new ColorDrawable(0x1F000000);
    }

    /** The divider's thickness across the list's axis. */
    private int thickness() {
        int size = orientation == RecyclerView.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A ColorDrawable reports an intrinsic size of -1, so the fallback line comes out 1px
        // thick. The floor also keeps a zero-sized themed drawable visible.
        return Math.max(1, size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = thickness();
        } else {
            outRect.right = thickness();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the last laid-out child, so no line is drawn after it even though its
        // offset still leaves the gap.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness());
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + thickness(), child.getBottom());
            }
            divider.draw(canvas);
        }
    }
}
