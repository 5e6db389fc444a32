/*
 * Robolectric tests of the app's start and of the login screen's e-mail, guest and terms actions,
 * run against the base class's test server. Each launches MainActivity and drives the shown
 * fragment. It then checks which fragment is visible, what LoginStore kept and what the server
 * says of the stored token through recheck. The splash hands over after a delay that the tests
 * outwait with idleFor(1100).
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;
import app.main.MainFragment;
import app.main.UserProfile;

import com.google.gson.JsonObject;
import com.welnerio.MainActivity;
import com.welnerio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestBase;

/** The app's start (splash, stored login) and the login screen's sign-in, guest and terms links. */
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void firstStartShowsTheSplashThenTheLoginScreenWithItsButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashFragment splash = (SplashFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getName());
        assertTrue(splash.isVisible());
        // The splash's view sits directly in the activity's container.
        assertSame(activity.findViewById(R.id.container), splash.mView.getParent());
        idleFor(1100);

        assertTrue(loginShown(activity));
        assertNull(mainFragment(activity));
        // All sign-in controls must be on screen, not merely present.
        for (int id : new int[] {R.id.btn_sign_in, R.id.login_button, R.id.tv_guest, R.id.et_email, R.id.et_pass}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void leavingDuringTheSplashShowsNothingOnTheClosedScreen() {
        // The activity is destroyed before the splash delay runs out, and afterwards no login
        // fragment may have been added.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        idleFor(1100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
    }

    @Test
    public void registeredUserSignsInWithEmailAndLandsOnHome() {
        String uId = server.store.addEmailUser("ada@example.com", "secret", "Ada");
        MainActivity activity = launch();

        // The spaces around the address must be trimmed for the sign-in to succeed.
        signInWithEmail(activity, " ada@example.com ", "secret");
        idleUntil(() -> mainFragment(activity) != null && mainFragment(activity).isVisible());

        assertOnHomeTab(activity);
        UserProfile stored = new LoginStore(activity).loadCredentials();
        assertEquals("1", stored.loginType);
        assertEquals(uId, stored.uId);
        assertEquals("Ada", stored.uName);
        // E-mail sign-ins store login type "1" and no Facebook token.
        assertNull(stored.fToken);
        // the stored token is the session the server handed out
        assertEquals(uId, recheck(stored.token).get("uId").getAsString());
    }

    @Test
    public void aStoredLoginIsRecheckedAtStart() throws Exception {
        server.store.addEmailUser("ada@example.com", "secret", "Ada");
        MainActivity first = launch();
        signInWithEmail(first, "ada@example.com", "secret");
        idleUntil(() -> mainFragment(first) != null);
        // The token from the first sign-in, kept to compare after the next start.
        String token = new LoginStore(first).loadCredentials().token;

        // the next start re-checks the stored login with the server and opens the home tab
        MainActivity again = launch();
        idleUntil(() -> mainFragment(again) != null && mainFragment(again).isVisible());
        assertOnHomeTab(again);
        // The re-check keeps the stored token rather than replacing it.
        assertEquals(token, new LoginStore(again).loadCredentials().token);

        // a server that no longer knows the login sends the start to the login screen
        restartServer();
        MainActivity expired = launch();
        idleUntil(() -> loginShown(expired));
        assertNull(mainFragment(expired));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndBlankFieldsAreFlagged() {
        server.store.addEmailUser("ada@example.com", "secret", "Ada");
        MainActivity activity = launch();

        signInWithEmail(activity, "ada@example.com", "wrong");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The e-mail or the password is wrong.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(new LoginStore(activity).loadCredentials().token);
        ShadowAlertDialog.reset();

        EditText email = activity.findViewById(R.id.et_email), pass = activity.findViewById(R.id.et_pass);
        // An address of spaces only counts as blank and flags the e-mail field alone.
        signInWithEmail(activity, "  ", "secret");
        assertNotNull(email.getError());
        assertNull(pass.getError());
        // The old error is cleared so the next check shows only the field it flags.
        email.setError(null);
        signInWithEmail(activity, "ada@example.com", "");
        assertNull(email.getError());
        assertNotNull(pass.getError());
        // nothing was sent: no progress, no answer, no login
        assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
        // Half a second leaves room for a late answer; none may come.
        idleFor(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(loginShown(activity));
    }

    @Test
    public void continueAsGuestSignsInAGuestAndShowsHome() {
        MainActivity activity = launchAsGuest();

        assertOnHomeTab(activity);
        UserProfile stored = new LoginStore(activity).loadCredentials();
        // Guests store login type "0" and the name "Guest".
        assertEquals("0", stored.loginType);
        assertEquals("Guest", stored.uName);
        assertEquals(stored.uId, recheck(stored.token).get("uId").getAsString());
    }

    @Test
    public void termsLinkOpensTheBrowserAtTheTermsPage() {
        MainActivity activity = launch();

        // Clicks the first clickable span of the terms text.
        clickSpan(activity.findViewById(R.id.tv_terms), 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://sample-host.example/terms_privacy.html", sent.getDataString());
    }

    private static boolean loginShown(MainActivity activity) {
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        // isVisible is false for a fragment that is hidden, not added or whose view is not shown.
        return login != null && login.isVisible();
    }

    private static void signInWithEmail(MainActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    private static void assertOnHomeTab(MainActivity activity) {
        MainFragment main = mainFragment(activity);
        // Home must be both the selected tab and the visible child fragment.
        assertEquals(R.id.navigation_home, main.bottomNavigation.getSelectedItemId());
        assertTrue(main.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        // the main screen lies over whatever the start showed before
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(main.mView, container.getChildAt(container.getChildCount() - 1));
    }

    /** The server's answer to the app's start re-check of a session token. */
    private JsonObject recheck(String token) {
        // Calls login with no user token and userCheck set, and fails the test unless status is
        // true.
        JsonObject answer = call("login", null, "token", token, "userCheck", true);
        assertTrue(answer.get("status").getAsBoolean());
        return answer;
    }
}
