package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.main.MainFragment;

import com.welnerio.MainActivity;
import com.welnerio.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * What the job tests share: the replacement backend on a free loopback port with api.url pointing
 * at it, the Facebook account the sign-in stand-in signs in, and running the main looper until the
 * app has the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("api.url", server.base);
    }

    @After
    public void stopServer() {
        server.stop();
        for (String key : new String[] {"api.url", "facebook.id", "facebook.name", "facebook.email"}) {
            System.clearProperty(key);
        }
    }

    /** Names the account that Facebook's sign-in stand-in signs in. */
    protected static void facebookAccount(String id, String name) {
        System.setProperty("facebook.id", id);
        System.setProperty("facebook.name", name);
        System.setProperty("facebook.email", id + "@example.com");
    }

    /** Launches the app as its launcher does and lets the splash run its course. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1100);
        return activity;
    }

    /** Launches the app and signs in on its login screen with that Facebook account; ends on the home tab. */
    protected static MainActivity launchSignedIn(String facebookId, String name) {
        facebookAccount(facebookId, name);
        MainActivity activity = launch();
        idleUntil(() -> activity.findViewById(R.id.login_button) != null);
        activity.findViewById(R.id.login_button).performClick();
        idleUntil(() -> mainFragment(activity) != null && mainFragment(activity).C());
        return activity;
    }

    /** The main screen's fragment, or null while the splash or the login screen shows. */
    protected static MainFragment mainFragment(MainActivity activity) {
        Fragment fragment = activity.n().b(MainFragment.class.getName());
        return fragment instanceof MainFragment ? (MainFragment) fragment : null;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by millis (the splash and other delays). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds (the server answers on other threads); fails after 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        idle();
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }
}
