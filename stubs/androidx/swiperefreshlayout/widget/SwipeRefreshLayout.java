// Stand-in for androidx's SwipeRefreshLayout: pulling down at the top of its content asks the listener to refresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. A downward drag that starts while the child is at its top and goes past
 * 64dp shows the spinner and calls the refresh listener; setRefreshing shows or hides the spinner.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private Runnable listener;
    private ProgressBar spinner;
    private boolean refreshing, pulling;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** OnRefreshListener. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener == null ? null : listener::onRefresh;
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) spinner().setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The spinner appears and vanishes at once, whereas androidx animates it in and out.
        spinner().setVisibility(refreshing ? VISIBLE : GONE);
    }

    private ProgressBar spinner() {
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.setVisibility(GONE);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            lp.topMargin = size / 2;
            addView(spinner, lp);
        }
        return spinner;
    }

    /** The content: the first child that is not the spinner. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != spinner) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View c = content();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && listener != null && (c == null || !c.canScrollVertically(-1))
                        && e.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) pulling = true;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (e.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            // Unlike androidx, nothing moves while the finger pulls down: the spinner shows only
            // once the finger lifts past 64dp.
            if (e.getY() - downY > 64 * getResources().getDisplayMetrics().density && !refreshing && listener != null) {
                setRefreshing(true);
                listener.run();
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) pulling = false;
        return true;
    }
}
