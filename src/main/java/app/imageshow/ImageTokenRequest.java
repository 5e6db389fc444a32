package app.imageshow;

import c.a.c.p;

import com.welnerio.ImageShow.ShowImageActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request whose m() map carries "token" and "ftoken", both taken from loadProfile.
 */
public class ImageTokenRequest extends c.a.c.v.g {
    public final ShowImageActivity activity;

    public ImageTokenRequest(ShowImageActivity showImageActivity, int method, String url, JSONObject body, p.b_2 listener, p.a_2 errorListener) {
        super(method, url, body, listener, errorListener);

        this.activity = showImageActivity;
    }

    @Override
    public Map<String, String> m() {
        Map<String, String> map = new HashMap<>();
        // loadProfile is called once per entry, so the two values come from separate calls.
        map.put("token", ShowImageActivity.loadProfile(activity).token);
        map.put("ftoken", ShowImageActivity.loadProfile(activity).fToken);
        return map;
    }
}
