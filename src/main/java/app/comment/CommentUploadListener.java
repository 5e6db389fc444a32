/*
 * Handles the server's reply to a posted comment. Every reply re-enables the submit button. On a
 * true status, it fills in the author from the session, a local timestamp, and the server's cId
 * and activityStatus. If any selected image has imageId 0, it copies the images onto the comment,
 * starts ImageUploadService for them and registers an UploadProgressReceiver for progress
 * broadcasts. It then clears the selection and puts the comment at the top of the list, or at the
 * end when replying to parentComment.
 */
package app.comment;

import android.content.Intent;
import android.content.IntentFilter;

import app.upload.UploadProgressReceiver;

import com.android.volley.Response;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Comments.Comment;
import com.welnerio.Comments.CommentActivity;
import com.welnerio.Services.ImageUploadService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CommentUploadListener implements Response.Listener {

    public final Comment comment;

    public final CommentActivity activity;

    public CommentUploadListener(CommentActivity activity, Comment comment) {

        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        // This runs before the status check, so the button returns even when the server reports
        // failure.
        activity.submitButton.setEnabled(true);

        if (jsonObject.optBoolean("status")) {

            try {

                comment.userName = activity.getSession().uName;
                comment.userImage = activity.getSession().uImg;

                Date date = Calendar.getInstance().getTime();
                // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(date);
                strDate = sdf.format(date);

                comment.date = strDate;
                // getInt throws JSONException when cId or activityStatus is missing or not
                // numeric; the catch then skips the upload and the list insert, although userName,
                // userImage and date are already set.
                comment.commentId = jsonObject.getInt("cId");
                comment.activityStatus = jsonObject.getInt("activityStatus");

                boolean uploadImage = false;

                for (int i = 0; i < activity.selectedImages.size(); i++) {

                    // One image with imageId 0 is enough to start the upload, so the loop stops at
                    // the first one found.
                    if (activity.selectedImages.get(i).imageId == 0) {

                        uploadImage = true;
                        break;
                    }
                }

                if (uploadImage) {

                    ArrayList<RecipeImageEntity> temp = new ArrayList<>(activity.comments.size());

                    for (RecipeImageEntity image : activity.selectedImages) {
                        // temp is a separate list of cloned entities, so the clear() below leaves
                        // comment.images and the service's recipe untouched.
                        temp.add((RecipeImageEntity) image.clone());
                    }

                    comment.images = temp;
                    // loading is set only when an upload starts; comments without new images keep
                    // its prior value.
                    comment.loading = true;

                    RecipeEntity recipeEntity = new RecipeEntity();
                    recipeEntity.recipeId = activity.recipeId;
                    recipeEntity.images = temp;

                    Intent imageServiceIntent = new Intent(activity, ImageUploadService.class);
                    imageServiceIntent.putExtra("recipe", recipeEntity);
                    imageServiceIntent.putExtra("ftoken", activity.getSession().fToken);
                    imageServiceIntent.putExtra("token", activity.getSession().token);
                    imageServiceIntent.putExtra("comment_id", comment.commentId);
                    // 3: upload type used for comment images
                    imageServiceIntent.putExtra("upload_image_type", 3);
                    activity.startService(imageServiceIntent);

                    // Stored in uploadReceiver under this commentId and registered for the UPDATE
                    // action in the default category.
                    activity.uploadReceiver = new UploadProgressReceiver(activity, null, false, comment.commentId);
                    IntentFilter intentFilter = new IntentFilter("com.welnerio.Services.UPDATE");
                    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                    activity.registerReceiver(activity.uploadReceiver, intentFilter);
                }

                // After the post, the selection is emptied and the image adapter is notified so it
                // no longer shows the sent images.
                activity.selectedImages.clear();
                activity.imageAdapter.mObservable.notifyChanged();

                // A top-level comment (parentComment null) goes to index 0; a reply is appended at
                // the end.
                if (activity.parentComment == null) {

                    activity.comments.add(0, comment);
                } else {

                    activity.comments.add(comment);
                }

                if (activity.parentComment == null) {

                    activity.commentAdapter.notifyItemChanged(0);
                    // Inserting at 0 shifts every row down by one, so the whole range from 0 to
                    // size is marked changed, not only row 0.
                    activity.commentAdapter.mObservable.notifyItemRangeChanged(0, activity.comments.size());
                } else {

                    if (activity.comments.size() > 0) {

                        // The reply sits at the last index, so that row is reported as inserted
                        // and the list scrolls to it.
                        activity.commentAdapter.notifyItemInserted(activity.comments.size() - 1);
                        activity.commentList.smoothScrollToPosition(activity.comments.size() - 1);
                    }
                }
            } catch (Exception exception) {
                // Errors are only printed; an exception before the add leaves the comment out of
                // the list.
                exception.printStackTrace();
            }
        }
    }
}
