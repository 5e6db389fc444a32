package app.addrecipe;

import com.welnerio.AddRecipe.AddRecipeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddRecipeRequest extends c.a.c.v.g {

    public final AddRecipeActivity activity;

    public AddRecipeRequest(AddRecipeActivity activity, int method, String url, JSONObject object, c.a.c.p.b_2 listener, c.a.c.p.a_2 errorListener) {
        super(method, url, object, listener, errorListener);

        this.activity = activity;
    }

    /**
     * Both values come from the activity's session at the moment this is called. The session is
     * fetched once for each value.
     */
    @Override
    public Map<String, String> m() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AddRecipeActivity.getSession(activity).token);
        params.put("ftoken", AddRecipeActivity.getSession(activity).fToken);
        return params;
    }
}
