package app.comment;

import com.welnerio.Comments.Comment;
import com.welnerio.Comments.CommentActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token describing a list of comments for deserialization
public class CommentListTypeToken extends TypeToken<List<Comment>> {

    /**
     * Takes a loader but keeps nothing from it.
     */
    public CommentListTypeToken(CommentActivity.CommentListLoader loader) {

    }
}
