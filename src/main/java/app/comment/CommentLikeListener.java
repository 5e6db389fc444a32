/*
 * Handles the reply to a like request for one comment. When status is true, it finds the matching
 * entry in the activity's comment list by commentId, stores the returned like id and like_status
 * on it, and adjusts its like count. If that row's view holder is currently laid out, it also
 * redraws the count text and the heart icon.
 */
package app.comment;

import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import com.welnerio.Comments.Comment;
import com.welnerio.Comments.CommentActivity;
import com.welnerio.R;

import org.json.JSONObject;

public class CommentLikeListener implements Response.Listener {

    public final Comment comment;

    public final CommentActivity activity;

    public CommentLikeListener(CommentActivity activity, Comment comment) {

        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        // optBoolean reads a missing status as false, so such a reply changes nothing.
        if (jsonObject.optBoolean("status")) {

            // optInt yields 0 when id is absent; the same holds for like_status below.
            int likeId = jsonObject.optInt("id");

            for (int i = 0; i < activity.comments.size(); i++) {

                // Null entries are skipped, so reading commentId cannot throw on them.
                if (activity.comments.get(i) != null && comment.commentId == activity.comments.get(i).commentId) {

                    activity.comments.get(i).likeId = likeId;
                    activity.comments.get(i).likeStatus = jsonObject.optInt("like_status");
                    // like_status 0 counts as an unlike and any other value as a like: a count of
                    // 5 becomes 4 on status 0 and 6 on status 1.
                    activity.comments.get(i).likeCount += activity.comments.get(i).likeStatus == 0 ? -1 : 1;

                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, and instanceof is false for null, so off-screen rows get only their
                    // data updated.
                    if (activity.commentList.findViewHolderForAdapterPosition(i) instanceof CommentAdapter.CommentViewHolder) {

                        CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder) activity.commentList.findViewHolderForAdapterPosition(i);

                        holder.likeCountText.setText(String.valueOf(comment.likeCount));

                        // Status 0 shows the outlined heart tinted with the sub-text color; any
                        // other status shows the filled heart tinted with the accent color.
                        if (comment.likeStatus == 0) {

                            holder.likeIcon.setImageDrawable(null);
                            holder.likeIcon.setImageResource(R.drawable.round_favorite_border_24px);
                            holder.likeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.sub_text_color), PorterDuff.Mode.SRC_IN);
                        } else {

                            holder.likeIcon.setImageDrawable(null);
                            holder.likeIcon.setImageResource(R.drawable.round_favorite_24px);
                            holder.likeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    // The loop stops at the first match, so only one entry with this commentId is
                    // updated.
                    break;
                }
            }
        }
    }
}
