/*
 * Volley success handler for the token registration request; the response is cast but otherwise
 * unused.
 */
package app.main;

import com.android.volley.Response;

import org.json.JSONObject;

public class MainSuccessListener implements Response.Listener {

    public MainSuccessListener(MainFragment fragment) {

    }

    @Override
    public void onResponse(Object o) {
        // the response is not used
        JSONObject response = (JSONObject) o;
    }
}
