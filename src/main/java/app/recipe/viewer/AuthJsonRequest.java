/*
 * Sends a Volley JSON request that carries the current session's token and ftoken as headers, read
 * from the viewer activity.
 */
package app.recipe.viewer;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonRequest extends JsonObjectRequest {

    public final ReciveViewerActivity activity;

    public AuthJsonRequest(ReciveViewerActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", activity.getSession().token);
        headers.put("ftoken", activity.getSession().fToken);
        return headers;
    }
}
