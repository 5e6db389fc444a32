// Stand-in for androidx's FragmentManagerImpl: the FragmentManager of an activity or of a fragment's children.
package androidx.fragment.app;

/** The FragmentManager made for an activity (parent null) or for a fragment's children. */
public class FragmentManagerImpl extends FragmentManager {
    public FragmentManagerImpl(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}
