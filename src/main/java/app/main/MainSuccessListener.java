package app.main;

import org.json.JSONObject;

/**
 * The response is ignored because token registration needs no result.
 */
public class MainSuccessListener implements c.a.c.p.b_2 {

    public MainSuccessListener(MainFragment fragment) {

    }

    @Override
    public void a(Object o) {
        // the response is not used
        JSONObject response = (JSONObject) o;
    }
}
