/*
 * A Volley JSON request that adds the stored token and ftoken credentials as headers. They are
 * read from LoginStore, with the given activity as context, each time the headers are built.
 */
package app.gridimage;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.login.LoginStore;

import com.welnerio.GridImages.GridImagesActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GridImagesRequest extends JsonObjectRequest {
    public final GridImagesActivity activity;

    public GridImagesRequest(GridImagesActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("token", new LoginStore(activity).loadCredentials().token);
        params.put("ftoken", new LoginStore(activity).loadCredentials().fToken);
        return params;
    }
}
