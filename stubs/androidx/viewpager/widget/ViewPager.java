// Stand-in for androidx's ViewPager: shows one page of its adapter at a time, switched by setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Holds every page of its adapter as a child and shows only the current one. The pages are created on
 * first attach (the adapter's fragment host is ready by then); no swiping, pages change by setCurrentItem.
 */
public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private Object[] pages;
    private int current;
    private final ArrayList<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** OnPageChangeListener (no swiping: only onPageSelected is called). */
    public interface OnPageChangeListener {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        void onPageSelected(int position);

        default void onPageScrollStateChanged(int state) {
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages = null;
        current = 0;
        if (isAttachedToWindow()) populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Every page stays alive, so there is no limit to set. */
    public void setOffscreenPageLimit(int limit) {
    }

    /** addOnPageChangeListener. */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter != null) item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        if (pages != null && current < pages.length) adapter.setPrimaryItem(this, current, pages[current]);
        // The switch is instant, whereas androidx animates the scroll to the new page once the
        // pager has been laid out.
        showCurrent();
        if (changed) for (ViewPager.OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pages == null && adapter != null) populate();
    }

    /** Instantiates every page, marks the current one and lets the adapter carry the pages out. */
    private void populate() {
        int count = adapter.getCount();
        pages = new Object[count];
        // Every page is created here, whereas androidx creates only the current page and its
        // neighbours within the offscreen limit and destroys the rest.
        for (int p = 0; p < count; p++) pages[p] = adapter.instantiateItem(this, p);
        if (current < count) adapter.setPrimaryItem(this, current, pages[current]);
        adapter.finishUpdate(this);
        showCurrent();
    }

    /** Only the children that belong to the current page are visible. */
    private void showCurrent() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            boolean shown = pages != null && current < pages.length && adapter.isViewFromObject(child, pages[current]);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }
}
