// Stand-in for Facebook's GraphRequest (obfuscated c.c.v): the "me" request answers, on the device, from the
// system properties facebook.id, facebook.name and facebook.email.
package c.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class v {
    private final a_2 token;
    private final String graphPath;
    private final u callback;

    /** httpMethod is always null in the app (GET). */
    public v(a_2 token, String graphPath, Bundle parameters, Object httpMethod, u callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Runs the request; the callback hears the answer later on the main looper. */
    public void e() {
        new Handler(Looper.getMainLooper()).post(() -> {
            z response = execute();
            if (callback != null) {
                callback.a(response);
            }
        });
    }

    /** The account as JSON; none (an error) unless the token is the signed-in account's and the path is "me". */
    private z execute() {
        String id = System.getProperty("facebook.id");
        if (token == null || !"me".equals(graphPath) || id == null || !id.equals(token.userId)) {
            return new z(null);
        }
        try {
            return new z(new JSONObject().put("id", id).putOpt("name", System.getProperty("facebook.name"))
                    .putOpt("email", System.getProperty("facebook.email")));
        } catch (JSONException e) {
            return new z(null);
        }
    }

    /** GraphJSONObjectCallback. */
    public interface d_2 {
        void a(org.json.JSONObject object, z response);
    }
}
