/*
 * Drives MainActivity's bottom navigation and checks which child fragment of MainFragment each tab
 * shows, both for a guest and after a Facebook or email sign-in. It also checks how the back key
 * goes from another tab to home, then to the top of the home list, then out of the app, and what
 * logging out leaves behind. Every tab change goes through showTab, which clicks the navigation's
 * child view at an index, idles, asserts that the matching menu item is selected and returns the
 * single visible child fragment. Users, recipes and follows are created on the server before the
 * activity starts. After every click or back press the test idles or waits with idleUntil before
 * it asserts.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.home.HomeFragment;
import app.login.LoginFragment;
import app.login.LoginStore;
import app.myrecipes.MyRecipesFragment;
import app.notifications.NotificationFragment;
import app.profile.LoginPromptFragment;
import app.profile.ProfileFragment;
import app.recipe.list.RecipeListFragment;

import com.welnerio.MainActivity;
import com.welnerio.R;

import com.facebook.AccessToken;

import java.io.File;

import org.junit.Test;

import testing.AppTestBase;

/** The bottom navigation signed out and signed in with Facebook, the back key, and logging out. */
public class TabsAndLogOutTest extends AppTestBase {
    @Test
    public void signedOutTabsShowTheLoginPromptAndBackLeadsHomeThenOut() throws Exception {
        String cook = login("900", "Cook");
        // Eight recipes by another user give the guest's home list enough rows to scroll later.
        for (int i = 0; i < 8; i++) recipe(cook, "Soup " + i, false);
        MainActivity activity = launchAsGuest();
        MainFragment main = mainFragment(activity);
        HomeFragment home = (HomeFragment) main.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        View homeView = home.mView;

        // For a guest, tabs 1 to 3 all answer with the sign-in prompt. Index 4 is reached below
        // through the prompt's own button.
        for (int tab = 1; tab <= 3; tab++) {
            assertTrue(showTab(main, tab) instanceof LoginPromptFragment);
        }
        // another tab hides the home tab, which keeps its view
        assertFalse(home.isVisible());
        assertEquals(View.GONE, homeView.getVisibility());
        // The prompt's button does not open a new screen. It moves the selection to tab 4, as the
        // next assertion checks.
        activity.findViewById(R.id.btn_go_to_login).performClick();
        idle();
        assertEquals(tabId(main, 4), main.bottomNavigation.getSelectedItemId());
        // The login fragment reached from the prompt sits under a tag that joins MainFragment's
        // and LoginFragment's class names with the file separator. After log-out it is found under
        // the plain LoginFragment tag instead.
        Fragment login = main.getChildFragmentManager().findFragmentByTag(MainFragment.class.getName() + File.separator + LoginFragment.class.getName());
        assertTrue(login.isVisible());
        // Opened this way, the guest line in the login view is hidden.
        assertEquals(View.GONE, login.mView.findViewById(R.id.tv_guest).getVisibility());

        // back from another tab: home, with the view it had
        activity.onBackPressed();
        idle();
        assertEquals(tabId(main, 0), main.bottomNavigation.getSelectedItemId());
        // assertSame on both the fragment and its view shows that home was shown again, not
        // recreated.
        assertSame(home, main.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        assertSame(homeView, home.mView);
        assertTrue(home.isVisible());
        assertFalse(login.isVisible());

        // back on a scrolled home list: to its top
        idleUntil(() -> home.recyclerView.getChildCount() > 8);
        home.recyclerView.scrollBy(0, 3000);
        idle();
        assertTrue(firstVisible(home) > 0);
        activity.onBackPressed();
        idle();
        assertEquals(0, firstVisible(home));
        // The first back press only scrolls, so the activity must still be running.
        assertFalse(activity.isFinishing());

        // back on home at the top: leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookSignInOpensTheSignedInTabs() {
        MainActivity activity = launchSignedIn("777", "Ada Cook");
        MainFragment main = mainFragment(activity);

        // The Facebook sign-in stores login type "2", the SDK's current access token and the
        // display name. The log-out test later expects type "0".
        UserProfile stored = new LoginStore(activity).loadCredentials();
        assertEquals("2", stored.loginType);
        assertEquals(AccessToken.getCurrentAccessToken().token, stored.fToken);
        assertEquals("Ada Cook", stored.uName);
        assertTrue(showTab(main, 1) instanceof MyRecipesFragment);
        assertTrue(showTab(main, 2) instanceof RecipeListFragment);
        assertTrue(showTab(main, 3) instanceof NotificationFragment);
        ProfileFragment profile = (ProfileFragment) showTab(main, 4);
        // The profile tab shows the id that the stored credentials hold.
        assertEquals(stored.uId, profile.profile.userId);
        // While signed in, no fragment is ever added under the prompt's tag.
        assertNull(main.getChildFragmentManager().findFragmentByTag(LoginPromptFragment.class.getName()));

        // the next start re-checks the Facebook login through the "me" call and stays signed in
        MainActivity again = launch();
        // The second launch is given no sign-in arguments, so the test waits until a MainFragment
        // exists and is visible before reading the stored token again.
        idleUntil(() -> mainFragment(again) != null && mainFragment(again).isVisible());
        assertEquals(stored.fToken, new LoginStore(again).loadCredentials().fToken);
        assertTrue(showTab(mainFragment(again), 1) instanceof MyRecipesFragment);
    }

    @Test
    public void signingInOnTheProfileTabShowsTheOwnProfile() {
        String uId = server.store.addEmailUser("ada@example.com", "secret", "Ada");
        MainActivity activity = launchAsGuest();
        MainFragment main = mainFragment(activity);
        LoginFragment login = (LoginFragment) showTab(main, 4);

        login.emailField.setText("ada@example.com");
        login.passwordField.setText("secret");
        login.signInButton.performClick();
        // The sign-in answer arrives asynchronously. The wait ends once a ProfileFragment is
        // attached, and one more idle lets the screen settle.
        idleUntil(() -> main.getChildFragmentManager().findFragmentByTag(ProfileFragment.class.getName()) != null);
        idle();

        ProfileFragment profile = (ProfileFragment) main.getChildFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        // Exactly one child fragment remains, so the login fragment was replaced, not kept beneath
        // the profile.
        assertEquals(1, main.getChildFragmentManager().getFragments().size());
        assertTrue(profile.isVisible());
        assertEquals(uId, profile.profile.userId);
        assertEquals(tabId(main, 4), main.bottomNavigation.getSelectedItemId());
        idleUntil(() -> "Ada".contentEquals(profile.userNameView.getText()));
    }

    @Test
    public void logOutFromTheOwnProfileSignsInAGuestOnTheLoginScreen() {
        MainActivity activity = launchSignedIn("777", "Ada Cook");
        // a follower, so that the profile shows once the server has answered
        call("recipe/follow", login("778", "Bo"), "followed_id", new LoginStore(activity).loadCredentials().uId);
        MainFragment main = mainFragment(activity);
        ProfileFragment profile = (ProfileFragment) showTab(main, 4);
        // A followers count of "1" shows the server's answer has been bound, so the button text is
        // final.
        idleUntil(() -> "1".contentEquals(profile.followersCountView.getText()));
        // On the own profile, the view with id btn_follow serves as the log-out button.
        Button logOut = profile.mView.findViewById(R.id.btn_follow);
        assertEquals(activity.getString(R.string.log_out), logOut.getText().toString());

        logOut.performClick();
        // Log-out counts as complete once the stored login type turns "0".
        idleUntil(() -> "0".equals(new LoginStore(activity).loadCredentials().loginType));

        UserProfile stored = new LoginStore(activity).loadCredentials();
        assertNull(stored.fToken);
        assertEquals("Guest", stored.uName);
        assertNull(AccessToken.getCurrentAccessToken());
        // After log-out, the child fragments shrink to a single LoginFragment under its plain
        // class-name tag.
        assertEquals(1, main.getChildFragmentManager().getFragments().size());
        Fragment login = main.getChildFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertSame(login, main.getChildFragmentManager().getFragments().get(0));
        assertTrue(login.isVisible());
        assertTrue(login.mView.findViewById(R.id.login_button).isShown());
        // signed out again: the tabs ask to sign in
        assertTrue(showTab(main, 1) instanceof LoginPromptFragment);
    }

    /** Taps the tab's button; answers the one child fragment then shown, checking the tab is marked. */
    private static Fragment showTab(MainFragment main, int tab) {
        // The click goes to the navigation's child view at index tab, while tabId reads the menu
        // item at the same index. The two must line up for the selected-id check to hold.
        main.bottomNavigation.getChildAt(tab).performClick();
        idle();
        assertEquals(tabId(main, tab), main.bottomNavigation.getSelectedItemId());
        Fragment shown = null;
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here. If none is visible the method returns
                // null, which the callers' instanceof checks reject.
                assertNull(shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static int tabId(MainFragment main, int tab) {
        return main.bottomNavigation.getMenu().getItem(tab).getItemId();
    }

    private static int firstVisible(HomeFragment home) {
        // The home list is taken to use a LinearLayoutManager; position 0 means the list is at its
        // top.
        return ((LinearLayoutManager) home.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
