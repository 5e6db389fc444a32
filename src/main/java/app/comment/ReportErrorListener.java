package app.comment;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.Comments.CommentActivity;

/**
 * A failed report is only logged, and no message is shown.
 */
public class ReportErrorListener implements p.a {

    public ReportErrorListener(CommentActivity activity) {
    }

    @Override
    public void a(t response) {
        response.printStackTrace();
    }
}
