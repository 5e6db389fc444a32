/*
 * Hosts the app's fragments in R.id.container and decides which one is shown. onCreate must run
 * first: it creates the notification channel, styles the status bar and stores the fragment
 * manager that the other methods use. It then adds a login fragment when the launch intent carries
 * facebook_login, and otherwise the main flow through showMainFragment. onNewIntent sends a
 * signed-in user's item_id to the notification tab, and onBackPressed steps through the tabs and
 * the home list before exiting.
 */
package com.welnerio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.main.MainFragment;
import app.home.HomeFragment;
import app.login.LoginFragment;
import app.login.LoginStore;
import app.login.SplashFragment;
import app.notifications.LoadFirstPageRunnable;
import app.notifications.NotificationFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Set only in onCreate; onBackPressed, onNewIntent and showMainFragment use it without a null
     * check.
     */
    public FragmentManager fragmentManager;

    public MainActivity() {
        getClass().getName();
    }

    /**
     * Back works in stages: a non-home tab switches to home, and a home list not at its first item
     * scrolls up. The app exits only otherwise, or when the main fragment is absent or hidden.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());
        if (fragment != null && fragment instanceof MainFragment) {
            if (fragment.isVisible()) {
                MainFragment mainFragment = (MainFragment) fragment;
                if (mainFragment.bottomNavigation.getSelectedItemId() != R.id.navigation_home) {
                    // Go back to the home tab first
                    mainFragment.onNavigationItemSelected(0);
                    return;
                } else if (mainFragment.bottomNavigation.getSelectedItemId() == R.id.navigation_home) {
                    fragment = fragment.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                    // When the home fragment is missing or fails isVisible(), back does nothing at all, so
                    // the app does not exit.
                    if (fragment == null || !(fragment instanceof HomeFragment) || !fragment.isVisible()) {
                        return;
                    }
                    HomeFragment homeFragment = (HomeFragment) fragment;
                    LinearLayoutManager manager = (LinearLayoutManager) homeFragment.recyclerView.getLayoutManager();
                    // Takes the first completely visible child; top is its adapter position, or -1
                    // when there is none, as with an empty list. Any value other than 0, such as 5
                    // or -1, scrolls instead of exiting.
                    View view = manager.findOneVisibleChild(0, manager.getChildCount(), true, false);
                    int top = view == null ? -1 : manager.getPosition(view);
                    if (top != 0) {
                        // Scroll the home list to the top instead of leaving
                        homeFragment.recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                }
            }
        }

        // Reached when no main fragment is visible, or when the home list already shows item 0
        // fully.
        SplashFragment.exitApp();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // NotificationChannel exists only from API 26, and there notifications need a channel to
        // be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }


        Window window = this.getWindow();
        // setStatusBarColor exists from API 21; the light-status-bar flag asks for dark icons that
        // stay readable on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(android.graphics.Color.WHITE);
        }

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        Intent intent = this.getIntent();
        // A launch carrying facebook_login opens the login screen, with that flag as its argument,
        // instead of the main flow.
        if (intent.hasExtra("facebook_login")) {
            Fragment fragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("facebook_login", intent.getBooleanExtra("facebook_login", false));
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.doAddOp(R.id.container, fragment, LoginFragment.class.getName(), 1);
            // Once the extra is removed, later checks of this same Intent object no longer take
            // the login branch.
            transaction.commit();

            //Remove facebook_login
            intent.removeExtra("facebook_login");
        } else {
            showMainFragment();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoginStore loginStore = new LoginStore(this);
        loginStore.loadCredentials();

        // Needs both a stored fToken and an item_id extra, and otherwise shows the main flow
        // again. A missing or hidden main fragment means nothing happens.
        if (new LoginStore(this).loadCredentials().fToken != null && intent.hasExtra("item_id")) {
            int phid = intent.getIntExtra("item_id", 0);
            Fragment fragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());
            if (fragment != null && fragment instanceof MainFragment) {
                if (fragment.isVisible()) {
                    Fragment notificationFragment = fragment.getChildFragmentManager().findFragmentByTag(NotificationFragment.class.getName());
                    // An on-screen notification tab stays as it is, and the first-page runnable is
                    // posted to its swipe-refresh view to run on the main thread.
                    if (notificationFragment != null && notificationFragment instanceof NotificationFragment && notificationFragment.isVisible()) {
                        NotificationFragment notificationFragment1 = (NotificationFragment) notificationFragment;
                        notificationFragment1.swipeRefresh.post(new LoadFirstPageRunnable(notificationFragment1));
                    } else {
                        // Searches the activity's manager, not the child manager, and reuses a
                        // fragment found there or else creates one.
                        Fragment notFragment = fragmentManager.findFragmentByTag(NotificationFragment.class.getName());
                        if (notFragment == null)
                            notFragment = new NotificationFragment();
                        ((MainFragment) fragment).showFragment(notFragment, NotificationFragment.class.getName(), 3, phid);
                    }
                }
            }
        } else
            showMainFragment();
    }


    /**
     * This uses the existing main fragment, or a new splash when there is none. Every other
     * fragment goes through transaction.hide before the chosen one is shown or added.
     */
    public final void showMainFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());

        if (fragment == null) {
            fragment = new SplashFragment();
        }

        // The tag matters only on the add path below, taken when the chosen fragment is not among
        // the manager's fragments, as with a new SplashFragment.
        String tag = SplashFragment.class.getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for(Fragment existing : this.getSupportFragmentManager().getFragments()) {
            if(existing != fragment) {
                transaction.hide(existing);
            }
        }

        if (this.getSupportFragmentManager().getFragments().contains(fragment)) {
            transaction.show(fragment);
        } else {
            Intent intent = this.getIntent();
            // Only a newly added fragment gets the launch item id as its item_id argument; a
            // fragment that is only shown keeps its old arguments.
            if (intent.hasExtra("item_id")) {
                int phid = intent.getIntExtra("item_id", 0);
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", phid);
                fragment.setArguments(bundle);
            }
            transaction.doAddOp(R.id.container, fragment, tag, 1);
        }
        transaction.commit();
    }
}
