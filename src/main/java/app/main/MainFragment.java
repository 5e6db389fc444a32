/*
 * Hosts the bottom-navigation screen. A menu tap is turned into its index and passed to
 * onNavigationItemSelected, which finds a tab fragment by class-name tag or makes one, then hands
 * it to showFragment to hide the others and add or show it. Login state is read from LoginStore on
 * each getUserProfile call, and a null fToken counts as logged out. When the view is created, a
 * splash fragment is removed. The notifications or home tab is then opened, and when logged in the
 * instance ID token is registered with the server.
 */
package app.main;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.home.HomeFragment;
import app.login.LoginFragment;
import app.login.LoginStore;
import app.login.SplashFragment;
import app.myrecipes.MyRecipesFragment;
import app.notifications.LoadFirstPageRunnable;
import app.notifications.NotificationFragment;
import app.profile.LoginPromptFragment;
import app.profile.ProfileFragment;
import app.recipe.list.RecipeListFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.Metadata;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment{

    /**
     * The child manager, set in onCreateView and required by showFragment. Every tab fragment
     * lives in it and is found again by its tag.
     */
    public FragmentManager fragmentManager;
    public BottomNavigationView bottomNavigation;
    /**
     * Used here only as the log tag for a failed token lookup.
     */
    public final String tag = MainFragment.class.getName();

    // Passes the index of the selected menu item on to the navigation handler.
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Finds the index by identity among the menu items. An item that is not found returns
        // false, so the navigation view does not mark it as selected.
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Menu menu = bottomNavigation.getMenu();
            for (int index = 0; index < menu.size(); index++) {
                if (menu.getItem(index) == item) {
                    return MainFragment.this.onNavigationItemSelected(index);
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // The listener is set before showFragment below checks a menu item.
        bottomNavigation =(BottomNavigationView) view.findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        fragmentManager = getChildFragmentManager();

        // Looked up in mFragmentManager, the manager holding this fragment, not in the child
        // manager. The splash fragment is removed only when it is found there.
        Fragment fragmentSplash = mFragmentManager.findFragmentByTag(SplashFragment.class.getName());
        if(fragmentSplash != null && fragmentSplash instanceof SplashFragment) {
            BackStackRecord fragmentTransaction = new BackStackRecord(mFragmentManager);
            // Remove Splash Fragment
            fragmentTransaction.remove(fragmentSplash);
            fragmentTransaction.commit();
        }

        Bundle args = this.mArguments;
        // A notification launch passes item_id, which opens the notifications tab at index 3. The
        // default of 0 means no specific item, because showFragment only acts on positive ids.
        if(args != null && args.containsKey("item_id")) {
            Fragment notificationFragment = fragmentManager.findFragmentByTag(NotificationFragment.class.getName());
            if (notificationFragment == null) {
                notificationFragment = new NotificationFragment();
            }
            showFragment(notificationFragment, NotificationFragment.class.getName(), 3, args.getInt("item_id", 0));
        } else {
            Fragment homeFragment = fragmentManager.findFragmentByTag(HomeFragment.class.getName());
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            showFragment(homeFragment, HomeFragment.class.getName(), 0, 0);
        }

        // getUserProfile reads the store again here, so the check reflects the login at view
        // creation.
        if(getUserProfile().fToken != null) {
            // retrieve token only if we are logged in.
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // Requests the instance ID token for the default sender with scope *; the result
            // arrives in the listener below.
            Task<InstanceIdResult> instanceIdTask = instanceId.getInstanceId(Metadata.getDefaultSenderId(instanceId.app), "*");
            // Registered on the main thread, so getActivity and the shared request queue are
            // reached from the UI thread.
            OnCompleteListener<InstanceIdResult> completeListener = new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // On failure the error is only logged and no request is sent.
                    if (!task.isSuccessful()) {
                        Log.w(tag, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();

                    JSONObject jsonObject = new JSONObject();
                    // deviceId stays null when the activity is gone by the time this runs.
                    // JSONObject.put with a null value removes the key, so device_id is then left
                    // out of the body.
                    String deviceId = null;
                    try {
                        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.put("register_id", token);
                        jsonObject.put("device_id", deviceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // File.separator is "/" on Android, so this joins the base path and
                    // notification into one URL path.
                    String url = "https://api.service.example/ws/restapi/recipe" + File.separator + "notification";
                    // Only send token request if we are logged in.
                    final MainTokenRequest tokenRequest = new MainTokenRequest(MainFragment.this, Request.Method.POST,
                            url, jsonObject, new MainSuccessListener(MainFragment.this), new MainErrorListener(MainFragment.this));

                    // 25 second timeout, no retries, backoff multiplier 1.
                    tokenRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);
                    WelneRioApp app = WelneRioApp.getInstance();
                    // The request is tagged with app.className before it joins the app-wide
                    // request queue.
                    tokenRequest.setTag(app.className);
                    app.getRequestQueue().add(tokenRequest);
                }
            };
            ((TaskImpl) instanceIdTask).addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
        }

        return view;
    }

    @Override
    public void onStart() {
        // Setting mCalled satisfies the fragment manager's check that onStart ran; nothing else
        // happens on start.
        mCalled = true;
    }

    /**
     * Shows the given fragment in the container, detaching all others, and checks the menu item
     * at actionIndex. A positive notificationItemId is passed on to a notification fragment.
     */
    public void showFragment(Fragment fragment, String tag, int actionIndex, int notificationItemId) {
        // Other fragments are hidden rather than removed, so hidden tabs keep their views and
        // state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // detach other fragments to handle events
        for (Fragment existingFragment : fragmentManager.getFragments()) {
            // Compared by identity, so only this exact instance stays visible.
            if (existingFragment != fragment) {
                transaction.hide(existingFragment);
            }
        }

        // getFragments lists the fragments already added. A fragment not among them is added, and
        // one already there is shown.
        if (!fragmentManager.getFragments().contains(fragment)) {
            // Make a new instance for the fragment, add the notification item id.
            if (notificationItemId > 0) {
                // Arguments are set only on a new notifications fragment, before it is added.
                if (fragment instanceof NotificationFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("item_id", notificationItemId);
                    fragment.setArguments(bundle);
                }
            }

            // The fragment is added under tag, and later findFragmentByTag calls with the same tag
            // return this instance.
            transaction.doAddOp(R.id.container, fragment, tag, 1);
        } else {
            // fragment is already in the transaction.
            transaction.show(fragment);
            // if we request a specific item, it is handled by the intent bundle but that
            // may not be the current fragment, we should forward the request here, otherwise
            // it'll be ignored.
            if (notificationItemId > 0) {
                if (fragment instanceof NotificationFragment) {
                    // An already added notifications fragment only reloads its first page. Posting
                    // to swipeRefresh runs that after the current UI work.
                    NotificationFragment notificationFragment = (NotificationFragment) fragment;
                    notificationFragment.swipeRefresh.post(new LoadFirstPageRunnable(notificationFragment));
                }
            }
        }
        // commit schedules the transaction, so it takes effect after this method returns.
        transaction.commit();
        // Need to re-create the menu with the current fragment
        getActivity().invalidateOptionsMenu();

        // reset navigation if needed
        if (actionIndex >= 0) {
            // Checks the menu item matching the shown tab. Callers in this class pass 0 to 4.
            bottomNavigation.getMenu().getItem(actionIndex).setChecked(true);
        }
    }

    /**
     * index is the bottom menu position: 0 home, 1 my recipes, 2 recipe book, 3 notifications, 4
     * profile. Each case reuses the fragment found by tag or makes a new one. When fToken is null,
     * tabs 1 to 3 show the login prompt and tab 4 shows a login fragment. Any other index returns
     * false.
     */
    public boolean onNavigationItemSelected(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = fragmentManager.findFragmentByTag(HomeFragment.class.getName());
                if (fragment == null) {
                    fragment = new HomeFragment();
                }
                showFragment(fragment, HomeFragment.class.getName(), 0, 0);
                return true;
            case 1:
                if (getUserProfile().fToken == null) {
                    // One prompt instance under one tag serves tabs 1 to 3; only the checked menu
                    // item differs.
                    fragment = fragmentManager.findFragmentByTag(LoginPromptFragment.class.getName());
                    if (fragment == null) {
                        fragment = new LoginPromptFragment();
                    }
                    showFragment(fragment, LoginPromptFragment.class.getName(), 1, 0);
                    return true;
                }

                fragment = fragmentManager.findFragmentByTag(MyRecipesFragment.class.getName());
                if (fragment == null) {
                    fragment = new MyRecipesFragment();
                }
                showFragment(fragment, MyRecipesFragment.class.getName(), 1, 0);
                return true;
            case 2:
                if (getUserProfile().fToken == null) {
                    fragment = fragmentManager.findFragmentByTag(LoginPromptFragment.class.getName());
                    if (fragment == null) {
                        fragment = new LoginPromptFragment();
                    }
                    showFragment(fragment, LoginPromptFragment.class.getName(), 2, 0);
                    return true;
                }

                // Show Recipe Book
                fragment = fragmentManager.findFragmentByTag(RecipeListFragment.class.getName());
                // Arguments are built only for a new instance; a fragment found by tag keeps its
                // own.
                if (fragment == null) {
                    fragment = new RecipeListFragment();
                    // put request args
                    Bundle bundle = new Bundle();
                    // The entity starts with an empty list, the recipe_book title string and the
                    // recipe_book key.
                    HomeMainEntity entity = new HomeMainEntity(new ArrayList<>(), getString(R.string.recipe_book), "recipe_book");
                    bundle.putSerializable("list_recipes", entity);
                    // hide toolbar back icon
                    bundle.putBoolean("toolbar_back", false);
                    fragment.setArguments(bundle);
                }
                showFragment(fragment, RecipeListFragment.class.getName(), 2, 0);
                return true;
            case 3:
                if (getUserProfile().fToken == null) {
                    fragment = fragmentManager.findFragmentByTag(LoginPromptFragment.class.getName());
                    if (fragment == null) {
                        fragment = new LoginPromptFragment();
                    }
                    showFragment(fragment, LoginPromptFragment.class.getName(), 3, 0);
                    return true;
                }

                fragment = fragmentManager.findFragmentByTag(NotificationFragment.class.getName());
                if (fragment == null) {
                    fragment = new NotificationFragment();
                }
                showFragment(fragment, NotificationFragment.class.getName(), 3, 0);
                return true;
            case 4:

                if (getUserProfile().fToken == null) {
                    // A compound tag, distinct from the plain LoginFragment class name, finds this
                    // login fragment again.
                    fragment = fragmentManager.findFragmentByTag(MainFragment.class.getName() + File.separator + LoginFragment.class.getName());
                    if (fragment == null) {
                        fragment = new LoginFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("sub_fragment", true); // the login fragment is shown as a sub fragment
                        fragment.setArguments(bundle);
                    }
                    showFragment(fragment, MainFragment.class.getName() + File.separator + LoginFragment.class.getName(), 4, 0);
                    return true;
                }

                fragment = fragmentManager.findFragmentByTag(ProfileFragment.class.getName());
                if (fragment == null) {
                    fragment = new ProfileFragment();
                    Bundle bundle = new Bundle();
                    // The profile is built from the stored credentials only when the fragment is
                    // first created; a fragment found by tag keeps the values it was made with.
                    ProfileEntity entity = new ProfileEntity();
                    entity.userId = getUserProfile().uId;
                    entity.userName = getUserProfile().uName;
                    entity.userImg = getUserProfile().uImg;
                    bundle.putSerializable("profile", entity);
                    fragment.setArguments(bundle);
                }
                showFragment(fragment, ProfileFragment.class.getName(), 4, 0);
                return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear(); // do not add menu items from the sub fragments
    }

    /**
     * Builds a new LoginStore and reads the credentials on every call, so each fToken check sees
     * the current login. A method that calls this several times reads the store several times.
     */
    public final UserProfile getUserProfile() {
        LoginStore loginStore = new LoginStore(getContext());
        return loginStore.loadCredentials();
    }

}
