// Stand-in for androidx's PagerAdapter: what ViewPager pages from.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** The pages of a ViewPager: how many, their titles, and the hooks that put a page into the pager. */
public abstract class PagerAdapter {
    /** getCount. */
    public abstract int getCount();

    /** getPageTitle. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Creates (or finds) the page at position inside container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Whether view is the page whose key is object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Tells the adapter which page is now the shown one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Ends a round of instantiateItem calls: pending page changes are carried out now. */
    public void finishUpdate(ViewGroup container) {
    }
}
