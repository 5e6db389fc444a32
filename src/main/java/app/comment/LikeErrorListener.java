/*
 * Volley error handler for like requests that only prints the stack trace; it keeps no activity
 * reference and changes no UI.
 */
package app.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.Comments.CommentActivity;

public class LikeErrorListener implements Response.ErrorListener {

    public LikeErrorListener(CommentActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        response.printStackTrace();
    }
}
