// Stand-in for androidx's FragmentManager (FragmentManagerImpl is the one class made).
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
 * moves each one through its lifecycle as the host moves: attach and onCreate, then its view from
 * onCreateView put into the container with its id inside the host's view, then onStart and
 * onResume; on the way down onPause, onStop, the view taken out, onDestroy. Entering a state calls the fragment first, then its children;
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

    /** beginTransaction. */
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord((FragmentManagerImpl) this);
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

    /** A copy of the added fragments, in the order they were added, so a loop over it may commit removals. */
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
        f.mFragmentManager = (FragmentManagerImpl) this;
        mAdded.add(f);
        f.mAdded = true;
        moveToState(f, mState);
    }

    void remove(Fragment f) {
        if (!f.mAdded || f.mFragmentManager != this) {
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
        if (f.mView != null) {
            f.mView.setVisibility(shown ? View.VISIBLE : View.GONE);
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
                    f.mFragmentManager = (FragmentManagerImpl) this;
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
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
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.VIEW_CREATED:
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    f.onDestroy();
                    f.mHost = null;
                    f.mChild = null;
                    f.mFragmentManager = null;
                    f.mLayoutInflater = null;
                    break;
            }
            f.mState--;
        }
    }

    /** Inflates f's view with onCreateView and adds it to its container (GONE while f is hidden). */
    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View root = mParent != null ? mParent.mView : mHost.getWindow().getDecorView();
            View found = root != null ? root.findViewById(f.mContainerId) : null;
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        View view = f.onCreateView(f.performGetLayoutInflater(null), container, null);
        if (view != null) {
            f.mView = view;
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
