// Stand-in for androidx's FragmentActivity: an android.app.Activity that hosts fragments through one FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.ArrayList;

/**
 * Drives its fragments with its own lifecycle, runs committed transactions on the main looper
 * (and at onStart), sends results of requests made by a fragment back to that fragment's
 * onActivityResult, and
 * lets fragments with an options menu add to and handle the activity's menu.
 */
public class FragmentActivity extends Activity {
    /** The back-press dispatcher; its fallback is the framework's onBackPressed. */
    public final androidx.activity.OnBackPressedDispatcher mOnBackPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(super::onBackPressed);
    final FragmentManager mFragments = new FragmentManagerImpl(this, null);
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final ArrayList<Fragment> mRequesters = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecuting, mExecPosted;
    private final Runnable mExecPending = () -> {
        mExecPosted = false;
        execPendingActions();
    };

    /** getSupportFragmentManager. */
    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (!mExecuting && !mExecPosted) {
            mExecPosted = true;
            mHandler.post(mExecPending);
        }
    }

    /** Runs the committed transactions in order, including those committed while they run. */
    void execPendingActions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).executeOps();
            }
        } finally {
            mExecuting = false;
        }
    }

    /** Starts a request for f; the fragment's index goes in the upper 16 bits of the code. */
    void startActivityFromFragment(Fragment f, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mRequesters.indexOf(f);
        if (index < 0) {
            mRequesters.add(f);
            index = mRequesters.size() - 1;
        }
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.setState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        execPendingActions();
        mFragments.setState(Fragment.VIEW_CREATED);
        mFragments.setState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        execPendingActions();
        mFragments.setState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.setState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.setState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.setState(Fragment.INITIALIZING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index < 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (index < mRequesters.size() && mRequesters.get(index).mHost == this) {
            mRequesters.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    /** Also hands the result to the fragments, which ask for permissions through this activity. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mFragments.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        return featureId == Window.FEATURE_OPTIONS_PANEL && mFragments.dispatchOptionsItemSelected(item);
    }
}
