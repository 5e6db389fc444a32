/*
 * Volley JSON request used by the add-recipe screen. Its headers carry the current session's token
 * and ftoken, read from the activity each time headers are built.
 */
package app.addrecipe;

import com.welnerio.AddRecipe.AddRecipeActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddRecipeRequest extends JsonObjectRequest {

    public final AddRecipeActivity activity;

    public AddRecipeRequest(AddRecipeActivity activity, int method, String url, JSONObject object, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, object, listener, errorListener);

        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map replaces the default headers, so only these two entries are sent. getSession
        // is called for each entry, so both values come from the session as it is when the request
        // goes out.
        Map<String, String> params = new HashMap<>();
        params.put("token", AddRecipeActivity.getSession(activity).token);
        params.put("ftoken", AddRecipeActivity.getSession(activity).fToken);
        return params;
    }
}
