package app.main;

import c.a.c.v.g;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainTokenRequest extends g {

    public final MainFragment mainFragment;

    public MainTokenRequest(MainFragment mainFragment, int method, String url, JSONObject object, c.a.c.p.b_2 listener, c.a.c.p.a_2 errorListener) {
        super(method, url, object, listener, errorListener);
        this.mainFragment = mainFragment;
    }

    /**
     * Values are reloaded from stored credentials on each call, so they match the login at that
     * moment.
     */
    @Override
    public Map<String, String> m() {
        Map<String, String> params = new HashMap<>();
        params.put("token", mainFragment.getUserProfile().token);
        params.put("ftoken", mainFragment.getUserProfile().fToken);
        return params;
    }
}
