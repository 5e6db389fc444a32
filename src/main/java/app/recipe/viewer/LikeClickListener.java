/*
 * Sends a like update for a tapped feed image, or asks the user to sign in when the session has no
 * fToken. The PUT carries the image's like id, category 2, image id and current likeStatus.
 * LikeResponseListener applies the server's answer to the recipe's other-user images, and
 * LikeErrorListener only logs a failure.
 */
package app.recipe.viewer;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeClickListener implements View.OnClickListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;
    public final RecipeFeedAdapter adapter;

    public LikeClickListener(RecipeFeedAdapter adapter,RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        ReciveViewerActivity activity = (ReciveViewerActivity)adapter.context;
        // Requires adapter.context to be a ReciveViewerActivity; the item index is read from
        // holder.getAdapterPosition() when clicked.
        RecipeImageEntity entity = adapter.items.get(holder.getAdapterPosition());

        // A null fToken means no signed-in session, so the dialog is shown and no request is made.
        if (activity.getSession().fToken == null) {
            activity.showSignInDialog();
        } else {

            JSONObject data = new JSONObject();
            try {
                data.put("like_id", entity.likeId);
                data.put("category", 2);
                data.put("item_id", entity.imageId);
                // The stored likeStatus is sent as it is; this listener does not change it before
                // sending.
                data.put("like", entity.likeStatus);
            } catch (JSONException e) {
                // A JSONException is only logged, and the request still goes out with whatever
                // fields were added before it.
                e.printStackTrace();
            }
            Request request = new AuthJsonRequest(activity, Request.Method.PUT, "https://api.recipebook.example/ws/restapi/recipe" + File.separator + "likes", data, new LikeResponseListener(activity, entity), new LikeErrorListener(activity));
            // 25 s timeout, 0 retries and a 1.0 backoff multiplier, so a timed-out PUT is not sent
            // again.
            request.mRetryPolicy = new DefaultRetryPolicy(
                    25000,
                    0,
                    1.0F);
            WelneRioApp app = WelneRioApp.getInstance();
            // Tagging with the app's className lets the queue cancel these requests by that tag.
            request.setTag(app.className);
            app.getRequestQueue().add(request);
        }
    }
}
