/*
 * Volley error handler for follow requests that only prints the stack trace; it keeps no activity
 * reference and changes no UI.
 */
package app.follow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.Follow.FollowActivity;

public class FollowErrorListener implements Response.ErrorListener {

    public FollowErrorListener(FollowActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        response.printStackTrace();
    }
}
