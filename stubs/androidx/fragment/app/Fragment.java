// Stand-in for androidx's Fragment: a piece of a screen hosted by a FragmentActivity.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment: its FragmentManager inflates its view into the container with its id and calls
 * its callbacks in the framework's order.
 */
public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    /** mArguments. */
    public Bundle mArguments;
    /** The manager this fragment was put into (set by the transaction, before commit). */
    public FragmentManagerImpl mFragmentManager;
    /** Set by every base callback, as super.onXxx() does. */
    public boolean mCalled;
    /** The inflater handed to onCreateView, made by performGetLayoutInflater. */
    public LayoutInflater mLayoutInflater;
    /** The root view onCreateView returned; null while there is none. */
    public View mView;

    FragmentActivity mHost;
    FragmentManager mChild;
    int mState = INITIALIZING;
    boolean mAdded, mHidden, mHasMenu, mMenuVisible = true;
    int mContainerId;
    String mTag;

    public Fragment() {
    }

    /** getActivity: the host activity, null when not attached. */
    public final FragmentActivity getActivity() {
        return mHost;
    }

    /** getContext: the host activity, null when not attached. */
    public Context getContext() {
        return mHost;
    }

    /** getArguments. */
    public final Bundle getArguments() {
        return mArguments;
    }

    /** setArguments. */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    /** getChildFragmentManager: created on first use, follows this fragment's state. */
    public final FragmentManager getChildFragmentManager() {
        if (mChild == null) {
            mChild = new FragmentManagerImpl(host(), this);
            mChild.setState(mState);
        }
        return mChild;
    }

    /** The host activity; throws when not attached. */
    private FragmentActivity host() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    /** getResources; throws when not attached. */
    public final Resources getResources() {
        return host().getResources();
    }

    /** getString. */
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /** isVisible: added, not hidden, and its view shown. */
    public final boolean isVisible() {
        // Unlike androidx, this does not require the view to be attached to a window.
        return mAdded && !mHidden && mView != null && mView.getVisibility() == View.VISIBLE;
    }

    /** setHasOptionsMenu: this fragment's onCreateOptionsMenu and onOptionsItemSelected take part in the host's options menu. */
    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (mAdded && !mHidden && mHost != null) {
                mHost.invalidateOptionsMenu();
            }
        }
    }

    /** setMenuVisibility (a pager turns it off for pages not shown). */
    public void setMenuVisibility(boolean visible) {
        if (mMenuVisible != visible) {
            mMenuVisible = visible;
            if (mHasMenu && mAdded && !mHidden && mHost != null) {
                mHost.invalidateOptionsMenu();
            }
        }
    }

    /** performGetLayoutInflater: stores the host's inflater in mLayoutInflater. */
    public LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        return mLayoutInflater = LayoutInflater.from(host());
    }

    /** startActivity from the host. */
    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    /** startActivityForResult: the result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityFromFragment(this, intent, requestCode);
    }

    /** onCreate. */
    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    /** onCreateView: no view by default. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onStart. */
    public void onStart() {
        mCalled = true;
    }

    /** onResume. */
    public void onResume() {
        mCalled = true;
    }

    /** onPause. */
    public void onPause() {
        mCalled = true;
    }

    /** onStop. */
    public void onStop() {
        mCalled = true;
    }

    /** onDestroy. */
    public void onDestroy() {
        mCalled = true;
    }

    /** onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** onCreateOptionsMenu. */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** A permission result the host activity received. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Builds this fragment's options menu and its children's; true if one added items. */
    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        if (!mHidden) {
            if (mHasMenu && mMenuVisible) {
                show = true;
                onCreateOptionsMenu(menu, inflater);
            }
            if (mChild != null) {
                show |= mChild.dispatchCreateOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    /** Offers a menu click to this fragment, then its children; true once one handled it. */
    boolean dispatchOptionsItemSelected(MenuItem item) {
        if (!mHidden) {
            if (mHasMenu && mMenuVisible && onOptionsItemSelected(item)) {
                return true;
            }
            return mChild != null && mChild.dispatchOptionsItemSelected(item);
        }
        return false;
    }
}
