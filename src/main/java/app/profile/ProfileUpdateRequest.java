/*
 * JSON request used for profile updates that adds the fragment's session token and ftoken as
 * headers. getSession() is called when Volley builds the headers, so the session current at send
 * time is used rather than one captured at construction.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileUpdateRequest extends JsonObjectRequest {
    public final ProfileFragment fragment;

    public ProfileUpdateRequest(ProfileFragment fragment, int method, String url, JSONObject json, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        super(method, url, json, response, error);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("token", this.fragment.getSession().token);
        params.put("ftoken", this.fragment.getSession().fToken);
        return params;
    }
}
