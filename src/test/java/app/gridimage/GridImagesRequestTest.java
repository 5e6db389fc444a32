package app.gridimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.login.LoginStore;
import app.main.UserProfile;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.welnerio.GridImages.GridImagesActivity;
import com.welnerio.WelneRioApp;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The grid's request goes through WelneRioApp's queue to a loopback server named by api.url. */
@RunWith(RobolectricTestRunner.class)
public class GridImagesRequestTest {
    private HttpServer server;
    private final AtomicReference<String> seen = new AtomicReference<>();
    private int status;
    private String answer;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws/restapi/recipe/images", exchange -> {
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("token") + " "
                    + exchange.getRequestHeaders().getFirst("ftoken") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        if (server != null) server.stop(0);
    }

    /** Sends the request as GridImagesActivity builds it and idles the main looper until an outcome arrives. */
    private Object send() throws Exception {
        GridImagesActivity activity = Robolectric.buildActivity(GridImagesActivity.class).get();
        new LoginStore(activity).saveCredentials(new UserProfile("1", "tok", "ftok", "u7", "Ayse", null, "female"));
        JSONObject body = new JSONObject().put("recipe_id", 5).put("comment_id", 0).put("from", 0);
        AtomicReference<Object> outcome = new AtomicReference<>();
        GridImagesRequest request = new GridImagesRequest(activity, 1,
                "https://api.samplekitchen.example/ws/restapi/recipe/images", body, outcome::set, outcome::set);
        request.l = new c.a.c.e(10_000, 2, 1.0f);
        WelneRioApp.getInstance().getAppComponent().a(request);
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    @Test
    public void answerReachesTheListener() throws Exception {
        status = 200;
        answer = "{\"status\":true,\"list\":[{\"id\":3}]}";
        JSONObject response = (JSONObject) send();
        assertEquals("POST tok ftok {\"recipe_id\":5,\"comment_id\":0,\"from\":0}", seen.get());
        assertTrue(response.getBoolean("status"));
        assertEquals(3, response.getJSONArray("list").getJSONObject(0).getInt("id"));
    }

    @Test
    public void failureReachesTheErrorListener() throws Exception {
        status = 500;
        answer = "down";
        VolleyError error = (VolleyError) send();
        assertEquals(500, error.b.statusCode);
        assertEquals("down", new String(error.b.a, StandardCharsets.UTF_8));

        // No server at all: a transport failure, with no answer attached.
        server.stop(0);
        server = null;
        assertNull(((VolleyError) send()).b);
    }
}
