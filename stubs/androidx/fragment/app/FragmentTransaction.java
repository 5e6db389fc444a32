// Stand-in for androidx's FragmentTransaction (real-name base of b.m.a.s): a list of add/remove/hide/show ops run together.
package androidx.fragment.app;

import java.util.ArrayList;

/** The ops of one transaction; committed, they run on the main looper after those committed before. */
public abstract class FragmentTransaction {
    protected static final int OP_ADD = 1, OP_REMOVE = 3, OP_HIDE = 4, OP_SHOW = 5;

    final FragmentManager mManager;
    private final ArrayList<Integer> mCommands = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private boolean mCommitted;

    protected FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Queues an op; an add also gives the fragment its manager, container id and tag (as in AndroidX, before commit). */
    protected final void addOp(int command, Fragment f, int containerId, String tag) {
        if (command == OP_ADD) {
            f.t = (b.m.a.k) mManager;
            f.mContainerId = containerId;
            if (tag != null) {
                f.mTag = tag;
            }
        }
        mCommands.add(command);
        mFragments.add(f);
    }

    /** Hands the ops to the host: run now, or on the main looper in commit order. */
    protected final void commitOps(boolean now) {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        if (now) {
            executeOps();
        } else {
            mManager.mHost.enqueue(this);
        }
    }

    void executeOps() {
        for (int i = 0; i < mCommands.size(); i++) {
            Fragment f = mFragments.get(i);
            switch (mCommands.get(i)) {
                case OP_ADD:
                    mManager.add(f);
                    break;
                case OP_REMOVE:
                    mManager.remove(f);
                    break;
                case OP_HIDE:
                    mManager.hide(f);
                    break;
                default:
                    mManager.show(f);
                    break;
            }
        }
    }
}
