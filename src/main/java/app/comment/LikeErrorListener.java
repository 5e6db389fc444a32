package app.comment;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.Comments.CommentActivity;

/**
 * A failed like is only logged. The count and icon stay as they were.
 */
public class LikeErrorListener implements p.a {

    public LikeErrorListener(CommentActivity activity) {
    }

    @Override
    public void a(t response) {
        response.printStackTrace();
    }
}
