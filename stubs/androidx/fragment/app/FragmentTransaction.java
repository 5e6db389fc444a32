// Stand-in for androidx's FragmentTransaction: a list of add/remove/hide/show ops run together.
package androidx.fragment.app;

import java.util.ArrayList;

/** The ops of one transaction; committed, they run on the main looper after those committed before. */
public abstract class FragmentTransaction {
    private static final int OP_ADD = 1, OP_REMOVE = 3, OP_HIDE = 4, OP_SHOW = 5;

    final FragmentManager mManager;
    private final ArrayList<Integer> mCommands = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private boolean mCommitted;

    protected FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Queues an op; an add also gives the fragment its manager, container id and tag (as in AndroidX, before commit). */
    private void addOp(int command, Fragment f, int containerId, String tag) {
        if (command == OP_ADD) {
            f.mFragmentManager = (FragmentManagerImpl) mManager;
            f.mContainerId = containerId;
            if (tag != null) {
                f.mTag = tag;
            }
        }
        mCommands.add(command);
        mFragments.add(f);
    }

    /** Hands the ops to the host: run now, or on the main looper in commit order. */
    private void commitOps(boolean now) {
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

    /** doAddOp: adds f into the container with containerViewId, under tag (opcmd is always 1, add). */
    public void doAddOp(int containerViewId, Fragment f, String tag, int opcmd) {
        addOp(opcmd, f, containerViewId, tag);
    }

    /** hide: f keeps its view, set GONE. */
    public FragmentTransaction hide(Fragment f) {
        addOp(OP_HIDE, f, 0, null);
        return this;
    }

    /** show: f's view is VISIBLE again. */
    public FragmentTransaction show(Fragment f) {
        addOp(OP_SHOW, f, 0, null);
        return this;
    }

    /** remove: f is destroyed and its view taken out. */
    public FragmentTransaction remove(Fragment f) {
        addOp(OP_REMOVE, f, 0, null);
        return this;
    }

    /** commit: runs on the main looper; there is no back stack, so -1. */
    public int commit() {
        commitOps(false);
        return -1;
    }

    /** commitNow, for the pager adapter. */
    void commitNow() {
        commitOps(true);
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
