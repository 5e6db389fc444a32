/*
 * Volley error handler for the token registration request; it only prints the stack trace.
 */
package app.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MainErrorListener implements Response.ErrorListener {

    public MainErrorListener(MainFragment fragment) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
