/*
 * Volley JSON request that sends the push token. Its headers carry token and ftoken from the
 * stored login credentials.
 */
package app.main;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainTokenRequest extends JsonObjectRequest {

    public final MainFragment mainFragment;

    public MainTokenRequest(MainFragment mainFragment, int method, String url, JSONObject object, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, object, listener, errorListener);
        this.mainFragment = mainFragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map replaces the default headers. getUserProfile reads the login store again for
        // each header, so the values match the credentials at send time.
        Map<String, String> params = new HashMap<>();
        params.put("token", mainFragment.getUserProfile().token);
        params.put("ftoken", mainFragment.getUserProfile().fToken);
        return params;
    }
}
