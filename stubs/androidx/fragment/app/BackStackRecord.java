// Stand-in for androidx's BackStackRecord: the transaction a FragmentManager begins.
package androidx.fragment.app;

/** A transaction on manager. */
public class BackStackRecord extends FragmentTransaction {
    public BackStackRecord(FragmentManagerImpl manager) {
        super(manager);
    }
}
