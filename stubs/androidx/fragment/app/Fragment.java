// Stand-in for androidx's Fragment (obfuscated members, e.g. I = onCreateView, G = onCreate): a piece of a screen hosted by a FragmentActivity.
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
 * its callbacks in the framework's order. The host calls only the obfuscated callbacks, whose
 * base bodies hand on to the real-name twins (I to onCreateView, E to onActivityResult, ...),
 * so a subclass may override either name.
 */
public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    /** mArguments. */
    public Bundle h_2;
    /** The manager this fragment was put into (set by the transaction, before commit). */
    public b.m.a.k t;
    /** Set by every base callback, as super.onXxx() does. */
    public boolean G;
    /** The inflater handed to I, made by V. */
    public LayoutInflater Q;
    /** The root view I returned; null while there is none. */
    public View contentView;

    FragmentActivity mHost;
    FragmentManager mChild;
    int mState = INITIALIZING;
    boolean mAdded, mHidden, mHasMenu, mMenuVisible = true;
    int mContainerId;
    String mTag;

    public Fragment() {
    }

    /** getActivity: the host activity, null when not attached. */
    public final FragmentActivity f() {
        return mHost;
    }

    public final FragmentActivity getActivity() {
        return f();
    }

    /** getContext: the host activity, null when not attached. */
    public Context k() {
        return mHost;
    }

    public Context getContext() {
        return k();
    }

    /** getArguments. */
    public final Bundle getArguments() {
        return h_2;
    }

    /** setArguments. */
    public void c0(Bundle args) {
        h_2 = args;
    }

    /** getChildFragmentManager: created on first use, follows this fragment's state. */
    public final b.m.a.j j() {
        if (mChild == null) {
            mChild = new b.m.a.k(host(), this);
            mChild.setState(mState);
        }
        return (b.m.a.j) mChild;
    }

    /** The host activity; throws when not attached. */
    private FragmentActivity host() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    /** getResources; throws when not attached. */
    public final Resources s() {
        return host().getResources();
    }

    /** getString. */
    public final String x(int resId) {
        return s().getString(resId);
    }

    /** isVisible: added, not hidden, and its view shown. */
    public final boolean C() {
        return mAdded && !mHidden && contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    /** setHasOptionsMenu: this fragment's H and O take part in the host's options menu. */
    public void d0(boolean hasMenu) {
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

    /** performGetLayoutInflater: stores the host's inflater in Q. */
    public LayoutInflater V(Bundle savedInstanceState) {
        return Q = LayoutInflater.from(host());
    }

    /** startActivity from the host. */
    public void k0(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivity(Intent intent) {
        k0(intent);
    }

    /** startActivityForResult: the result comes back to this fragment's E. */
    public void l0(Intent intent, int requestCode) {
        host().startActivityFromFragment(this, intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        l0(intent, requestCode);
    }

    /** onCreate. */
    public void G(Bundle savedInstanceState) {
        G = true;
    }

    /** onCreateView: hands on to onCreateView. */
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onStart. */
    public void S() {
        G = true;
    }

    /** onResume. */
    public void Q() {
        G = true;
    }

    /** onPause. */
    public void P() {
        G = true;
    }

    /** onStop. */
    public void T() {
        G = true;
    }

    /** onDestroy. */
    public void J() {
        G = true;
    }

    /** onActivityResult: hands on to onActivityResult. */
    public void E(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** onCreateOptionsMenu: hands on to onCreateOptionsMenu. */
    public void H(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenu(menu, inflater);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected: hands on to onOptionsItemSelected. */
    public boolean O(MenuItem item) {
        return onOptionsItemSelected(item);
    }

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
                H(menu, inflater);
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
            if (mHasMenu && mMenuVisible && O(item)) {
                return true;
            }
            return mChild != null && mChild.dispatchOptionsItemSelected(item);
        }
        return false;
    }
}
