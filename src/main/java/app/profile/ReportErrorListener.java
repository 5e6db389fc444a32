/*
 * Error listener for report requests that only prints the stack trace; nothing is shown to the
 * user.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ReportErrorListener implements Response.ErrorListener {
    public ReportErrorListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
