// Stand-in for androidx's FragmentManager (real-name face; b.m.a.j is the obfuscated one, b.m.a.k the one class made).
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the fragments added to an activity (or to a parent fragment, for a child manager) and
 * moves each one through its lifecycle as the host moves: attach and G, then its view from I
 * put into the container with its id inside the host's view, then S and Q; on the way down P,
 * T, the view taken out, J. Entering a state calls the fragment first, then its children;
 * leaving calls the children first.
 */
public abstract class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    int mState = Fragment.INITIALIZING;
    final ArrayList<Fragment> mAdded = new ArrayList<>();

    protected FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    /** The added fragment with this tag, the last added first; null if none. */
    public Fragment findFragmentByTag(String tag) {
        if (tag != null) {
            for (int i = mAdded.size() - 1; i >= 0; i--) {
                if (tag.equals(mAdded.get(i).mTag)) {
                    return mAdded.get(i);
                }
            }
        }
        return null;
    }

    /** A copy of the added fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    /** Moves this manager, and so every fragment in it, to state. */
    void setState(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    void add(Fragment f) {
        if (f.mAdded) {
            return;
        }
        f.t = (b.m.a.k) this;
        mAdded.add(f);
        f.mAdded = true;
        moveToState(f, mState);
    }

    void remove(Fragment f) {
        if (!f.mAdded || f.t != this) {
            return;
        }
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        f.mHidden = false;
    }

    void hide(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            setShown(f, false);
        }
    }

    void show(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            setShown(f, true);
        }
    }

    private void setShown(Fragment f, boolean shown) {
        if (f.contentView != null) {
            f.contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (f.mAdded && f.mHasMenu && f.mMenuVisible) {
            mHost.invalidateOptionsMenu();
        }
    }

    /** Steps f one state at a time toward state (no further than this manager's own state). */
    void moveToState(Fragment f, int state) {
        if (!f.mAdded) {
            state = Fragment.INITIALIZING;
        }
        state = Math.min(state, mState);
        while (f.mState < state) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.t = (b.m.a.k) this;
                    f.G(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.S();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.Q();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            if (f.mChild != null) {
                f.mChild.setState(f.mState);
            }
        }
        while (f.mState > state) {
            if (f.mChild != null) {
                f.mChild.setState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.P();
                    break;
                case Fragment.STARTED:
                    f.T();
                    break;
                case Fragment.VIEW_CREATED:
                    if (f.contentView != null && f.contentView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.contentView.getParent()).removeView(f.contentView);
                    }
                    f.contentView = null;
                    break;
                default:
                    f.J();
                    f.mHost = null;
                    f.mChild = null;
                    f.t = null;
                    f.Q = null;
                    break;
            }
            f.mState--;
        }
    }

    /** Inflates f's view with I and adds it to its container (GONE while f is hidden). */
    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View root = mParent != null ? mParent.contentView : mHost.getWindow().getDecorView();
            View found = root != null ? root.findViewById(f.mContainerId) : null;
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        View view = f.I(f.V(null), container, null);
        if (view != null) {
            f.contentView = view;
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            if (container != null) {
                container.addView(view);
            }
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(mAdded)) {
            show |= f.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.dispatchOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    /** Hands a permission result to every added fragment, children included. */
    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (f.mChild != null) {
                f.mChild.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
