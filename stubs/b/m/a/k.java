// Stand-in for androidx's FragmentManagerImpl (obfuscated b.m.a.k): the FragmentManager of an activity or of a fragment's children.
package b.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The FragmentManager made for an activity (parent null) or for a fragment's children. */
public class k extends j {
    public k(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}
