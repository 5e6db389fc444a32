// Stand-in for androidx's FragmentPagerAdapter (obfuscated b.m.a.q; f = getItem): ViewPager pages that are fragments.
package b.m.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/** Adds each page's fragment into the pager through fm; only the page shown takes part in the menu. */
public abstract class q extends PagerAdapter {
    private final j fm;
    private s current;
    private Fragment primary;

    public q(j fm) {
        this.fm = fm;
    }

    /** getItem: the fragment of the page at position. */
    public abstract Fragment f(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (current == null) {
            current = fm.a();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fm.b(tag);
        if (fragment == null) {
            fragment = f(position);
            current.d(container.getId(), fragment, tag, 1);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (current != null) {
            s transaction = current;
            current = null;
            transaction.commitNow();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).contentView == view;
    }
}
