/*
 * Error listener for the profile save that only prints the stack trace; the fragment argument is
 * not kept.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UpdateErrorListener implements Response.ErrorListener {
    public UpdateErrorListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
