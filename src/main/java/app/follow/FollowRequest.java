package app.follow;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.welnerio.Follow.FollowActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A follow request whose getHeaders() puts the session's token and ftoken into a new map on each call.
 */
public class FollowRequest extends JsonObjectRequest {

    public final FollowActivity activity;

    public FollowRequest(FollowActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {

        // A HashMap accepts null values, so a missing token or ftoken is stored as null.
        Map<String, String> params = new HashMap<>();
        params.put("token", activity.getSession().token);
        params.put("ftoken", activity.getSession().fToken);
        return params;
    }
}
