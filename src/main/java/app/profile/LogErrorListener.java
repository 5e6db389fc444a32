/*
 * Volley error listener that only prints the error's stack trace; the fragment argument is not
 * stored.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LogErrorListener implements Response.ErrorListener {
    public LogErrorListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
