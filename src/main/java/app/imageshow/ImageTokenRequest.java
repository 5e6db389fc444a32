package app.imageshow;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.welnerio.ImageShow.ShowImageActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request whose getHeaders() map carries "token" and "ftoken", both taken from loadProfile.
 */
public class ImageTokenRequest extends JsonObjectRequest {
    public final ShowImageActivity activity;

    public ImageTokenRequest(ShowImageActivity showImageActivity, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);

        this.activity = showImageActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // loadProfile is called once per entry, so the two values come from separate calls.
        map.put("token", ShowImageActivity.loadProfile(activity).token);
        map.put("ftoken", ShowImageActivity.loadProfile(activity).fToken);
        return map;
    }
}
