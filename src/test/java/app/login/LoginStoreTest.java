package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.main.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {

    @Test
    public void profileSurvivesANewStoreAndClearLeavesItEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        new LoginStore(context).saveCredentials(
                new UserProfile("1", "tok", null, "u7", "Ayse", "http://x/a.png", "female"));

        UserProfile loaded = new LoginStore(context).loadCredentials();
        assertEquals("1", loaded.loginType);
        assertEquals("tok", loaded.token);
        assertNull(loaded.fToken);
        assertEquals("u7", loaded.uId);
        assertEquals("Ayse", loaded.uName);
        assertEquals("http://x/a.png", loaded.uImg);
        assertEquals("female", loaded.gender);

        assertTrue(new LoginStore(context).clearCredentials());
        UserProfile cleared = new LoginStore(context).loadCredentials();
        assertNull(cleared.token);
        assertNull(cleared.uId);
    }
}
