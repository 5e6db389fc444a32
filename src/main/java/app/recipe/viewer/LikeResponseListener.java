/*
 * Applies a successful like response to the viewer activity. It walks the outer list's laid-out
 * rows to find image rows, then finds the recipe's other-user image with the liked imageId. It
 * writes the new like id, status and count into that image, then refreshes its inner row's count
 * and icon if that row is laid out.
 */
package app.recipe.viewer;

import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import org.json.JSONObject;

public class LikeResponseListener implements Response.Listener {
    public final ReciveViewerActivity activity;
    public final RecipeImageEntity entity;

    public LikeResponseListener(ReciveViewerActivity activity, RecipeImageEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // optBoolean yields false when status is missing, so a missing or false status changes
        // nothing.
        if (response.optBoolean("status")) {
            // optInt yields 0 when the server sends no id.
            int likeId = response.optInt("id");
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                // findViewHolderForAdapterPosition returns null for rows not laid out, and
                // instanceof is false for null, so only visible image rows are handled.
                if (activity.recyclerView.findViewHolderForAdapterPosition(i) instanceof RecipeViewerAdapter.ImagesHolder) {
                    RecipeViewerAdapter.ImagesHolder holder = (RecipeViewerAdapter.ImagesHolder) activity.recyclerView.findViewHolderForAdapterPosition(i);
                    for (int j = 0; j < activity.recipe.otherUserImages.size(); j++) {
                        if (entity.imageId == activity.recipe.otherUserImages.get(j).imageId) {
                            activity.recipe.otherUserImages.get(j).likeId = likeId;
                            activity.recipe.otherUserImages.get(j).likeStatus = response.optInt("like_status");
                            // Example: entity.likeCount 10 with likeStatus 1 stores 11; with
                            // likeStatus 0 it stores 9.
                            activity.recipe.otherUserImages.get(j).likeCount = entity.likeCount + (entity.likeStatus == 0 ? -1 : 1);

                            // Assumes row j of the inner list shows otherUserImages entry j; a row
                            // not laid out has no holder and shows the new counts when bound.
                            RecipeFeedAdapter.RecipeFeedViewHolder iHolder = (RecipeFeedAdapter.RecipeFeedViewHolder) holder.imagesRecycler.findViewHolderForAdapterPosition(j);
                            // Ending the inner loop here still lets the outer loop go on to later
                            // rows.
                            if (iHolder == null) break;
                            // The text and icon come from entity, not from the list entry just
                            // updated; the grey and accent tints match those used in
                            // RecipeFeedAdapter.
                            iHolder.likeCountText.setText(String.valueOf(entity.likeCount));
                            if (entity.likeStatus == 0) {
                                iHolder.likeIcon.setImageDrawable(null);
                                iHolder.likeIcon.setImageResource(R.drawable.round_favorite_border_24px);
                                iHolder.likeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.sub_text_color), PorterDuff.Mode.SRC_IN);
                            } else {
                                iHolder.likeIcon.setImageDrawable(null);
                                iHolder.likeIcon.setImageResource(R.drawable.round_favorite_24px);
                                iHolder.likeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            }
                            // Stops at the first image with a matching imageId, so later
                            // duplicates are left untouched.
                            break;
                        }
                    }
                }
            }
        }
    }
}
