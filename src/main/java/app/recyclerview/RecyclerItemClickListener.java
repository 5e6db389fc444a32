package app.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener that turns a tap on a row into onItemClick(row view, adapter position) and a
 * long press into onLongItemClick. It never takes the gesture from the list.
 */
public class RecyclerItemClickListener implements RecyclerView.q {
    public final OnItemClickListener listener;
    public final GestureDetector detector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(recyclerView, e);
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onLongItemClick(child, recyclerView.M(child));
                }
            }
        });
    }

    /** The row under the event, in the list's scrolled content. */
    public static View childUnder(RecyclerView recyclerView, MotionEvent e) {
        float x = e.getX() + recyclerView.getScrollX();
        float y = e.getY() + recyclerView.getScrollY();
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = childUnder(recyclerView, e);
        if (child != null && detector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.M(child));
        }
        return false;
    }

    /**
     * Row clicks; both do nothing unless overridden.
     */
    public interface OnItemClickListener {
        default void onItemClick(View view, int position) {
        }

        default void onLongItemClick(View view, int position) {
        }
    }
}
