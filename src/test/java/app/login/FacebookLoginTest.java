package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.main.UserProfile;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welnerio.Login.LoginActivity;
import com.welnerio.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Facebook button of LoginFragment, as LoginActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private static final String LOGIN = "/ws/restapi/login";
    private HttpServer server;
    /** The bodies the server received, by path. */
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler handler = exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(new JSONObject(body));
            } catch (Exception e) {
                received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(new JSONObject());
            }
            byte[] answer = (path.equals(LOGIN)
                    ? "{\"status\":true,\"token\":\"app-token\",\"uId\":\"u-fb\",\"uName\":\"Ada Cook\"}"
                    : "{\"status\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        };
        // Only the login answers; the app's other requests get 404 and take their error paths.
        server.createContext(LOGIN, handler);
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private List<JSONObject> sent(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    private static void signInAs(String id) {
        System.setProperty("facebook.id", id);
        System.setProperty("facebook.name", "Ada Cook");
        System.setProperty("facebook.email", "ada@example.com");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.url");
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.name");
        System.clearProperty("facebook.email");
    }

    @Test
    public void facebookAccountSignsInThroughTheAppsLoginRequest() {
        signInAs("10001");
        Activity activity = openFacebookLogin();

        activity.findViewById(R.id.login_button).performClick();
        idleUntil(5000, activity::isFinishing);

        assertEquals(1, sent(LOGIN).size());
        JSONObject sent = sent(LOGIN).get(0);
        assertEquals("10001", sent.optString("fId"));
        assertEquals("Ada Cook", sent.optString("fName"));
        assertEquals("ada@example.com", sent.optString("fEmail"));
        String fToken = sent.optString("fToken");
        assertFalse(fToken.isEmpty());
        UserProfile stored = new LoginStore(activity).loadCredentials();
        assertEquals("2", stored.loginType);
        assertEquals(fToken, stored.fToken);
        assertEquals("u-fb", stored.uId);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAnAccountTheErrorPathStoresNothing() {
        Activity activity = openFacebookLogin();
        View button = activity.findViewById(R.id.login_button);

        button.performClick();
        idleUntil(500, () -> false);

        assertTrue(received.isEmpty());
        assertNull(new LoginStore(activity).loadCredentials().token);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(activity.isFinishing());
    }

    private static Activity openFacebookLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("facebook_login", true);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until done holds, for at most millis (the server answers on another thread). */
    private static void idleUntil(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
