/*
 * Opens LoginActivity with the facebook_login extra, taps its login button and checks what
 * LoginStore kept and how the screen ended. The Facebook account comes from the base class's
 * facebookAccount, and a test that never calls it has none.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.main.UserProfile;

import com.welnerio.Login.LoginActivity;
import com.welnerio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestBase;

import com.facebook.AccessToken;

/** The Facebook button of the login screen that the sign-in prompts open (LoginActivity with facebook_login). */
public class FacebookLoginTest extends AppTestBase {

    private static Activity openFacebookLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("facebook_login", true);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void facebookAccountSignsInAndTheScreenReturnsOk() {
        facebookAccount("10001", "Ada Cook");
        Activity activity = openFacebookLogin();

        activity.findViewById(R.id.login_button).performClick();
        // The stored login is read only after the screen starts finishing, by which point the test
        // expects it saved.
        idleUntil(activity::isFinishing);

        UserProfile stored = new LoginStore(activity).loadCredentials();
        // Facebook sign-ins store login type "2" and the current Facebook token next to the
        // session.
        assertEquals("2", stored.loginType);
        assertEquals(AccessToken.getCurrentAccessToken().token, stored.fToken);
        // the server made the user from the Facebook account the app sent
        assertEquals(userId("10001"), stored.uId);
        assertEquals("Ada Cook", stored.uName);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAccountWithoutEmailSignsIn() {
        facebookAccount("10002", "Bo Cook");
        // Clearing this property leaves the account without an e-mail, which must not stop the
        // sign-in.
        System.clearProperty("facebook.email");
        Activity activity = openFacebookLogin();

        activity.findViewById(R.id.login_button).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(userId("10002"), new LoginStore(activity).loadCredentials().uId);
    }

    @Test
    public void withoutAnAccountTheErrorPathSendsAndStoresNothing() {
        // No facebookAccount call here, so the login button runs without any account.
        Activity activity = openFacebookLogin();
        View button = activity.findViewById(R.id.login_button);

        button.performClick();
        idle();

        // no login request: it would show the progress until the answer, which would store a token
        assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
        assertNull(new LoginStore(activity).loadCredentials().token);
        // The button stays visible and the screen open, so the user can try again.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
