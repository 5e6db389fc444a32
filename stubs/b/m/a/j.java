// Stand-in for androidx's FragmentManager under its obfuscated name (b = findFragmentByTag, c = getFragments, a = beginTransaction).
package b.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** The obfuscated face of FragmentManager; the one class made is k. */
public abstract class j extends FragmentManager {
    protected j(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }

    /** beginTransaction. */
    public s a() {
        return new a_2((k) this);
    }

    /** findFragmentByTag. */
    public Fragment b(String tag) {
        return findFragmentByTag(tag);
    }

    /** getFragments: a copy, so a loop over it may commit removals. */
    public List<Fragment> c() {
        return getFragments();
    }
}
