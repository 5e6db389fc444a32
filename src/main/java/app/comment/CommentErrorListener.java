/*
 * Volley error handler for a comment request: it prints the error's stack trace and turns the
 * activity's submit button back on, so the user can submit again after a failure.
 */
package app.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.Comments.CommentActivity;

public class CommentErrorListener implements Response.ErrorListener {

    public final CommentActivity activity;

    public CommentErrorListener(CommentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        response.printStackTrace();
        activity.submitButton.setEnabled(true);
    }
}
