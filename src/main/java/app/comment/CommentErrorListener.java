package app.comment;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.Comments.CommentActivity;

/**
 * On a failed post, logs the error and re-enables submit so the user can try again.
 */
public class CommentErrorListener implements p.a {

    public final CommentActivity activity;

    public CommentErrorListener(CommentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(t response) {
        response.printStackTrace();
        activity.submitButton.setEnabled(true);
    }
}
