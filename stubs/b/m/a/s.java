// Stand-in for androidx's FragmentTransaction under its obfuscated name (d = add, e = hide, g = show, p = remove, c = commit).
package b.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** A transaction of obfuscated-name calls; the ops run when committed. */
public abstract class s extends FragmentTransaction {
    protected s(FragmentManager manager) {
        super(manager);
    }

    /** doAddOp: adds f into the container with containerViewId, under tag (opcmd is always 1, add). */
    public void d(int containerViewId, Fragment f, String tag, int opcmd) {
        addOp(opcmd, f, containerViewId, tag);
    }

    /** hide: f keeps its view, set GONE. */
    public s e(Fragment f) {
        addOp(OP_HIDE, f, 0, null);
        return this;
    }

    /** show: f's view is VISIBLE again. */
    public s g(Fragment f) {
        addOp(OP_SHOW, f, 0, null);
        return this;
    }

    /** remove: f is destroyed and its view taken out. */
    public s p(Fragment f) {
        addOp(OP_REMOVE, f, 0, null);
        return this;
    }

    /** commit: runs on the main looper; there is no back stack, so -1. */
    public int c() {
        commitOps(false);
        return -1;
    }

    /** commitNow, for the pager adapter. */
    void commitNow() {
        commitOps(true);
    }
}
