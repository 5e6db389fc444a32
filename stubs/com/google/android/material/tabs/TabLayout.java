// Stand-in for Material's TabLayout: a row of tabs titled from a ViewPager's adapter; a tab click shows its page.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** One equal-width tab per page of the pager; the selected tab is bold, the others faded. */
public class TabLayout extends LinearLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from the pager's adapter and keeps the selection in step with the pager. */
    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Tabs are built once, when this method is called. Later changes to the adapter's pages or
        // titles are not picked up here, unlike the real TabLayout.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int p = 0; p < count; p++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(p);
            tab.setText(title == null ? null : title.toString().toUpperCase());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            final int page = p;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(this::select);
    }

    /**
     * No sliding indicator is drawn under the selected tab here.
     */
    private void select(int position) {
        for (int t = 0; t < getChildCount(); t++) {
            TextView tab = (TextView) getChildAt(t);
            tab.setSelected(t == position);
            tab.setTypeface(null, t == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(t == position ? 1f : 0.6f);
        }
    }
}
