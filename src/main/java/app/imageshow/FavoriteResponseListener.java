/*
 * Handles the server's reply to a like toggle on one image in the image screen. When the status is
 * true, it stores the returned like id and status on the image, adjusts the like count, and
 * redraws the title and heart icon of the second menu item. It then puts the activity's full image
 * list into the intent and sets it as an OK result, so the caller gets the updated counts. A false
 * or missing status changes nothing.
 */
package app.imageshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteResponseListener implements Response.Listener {
    public final ShowImageActivity activity;
    public final RecipeImageEntity image;

    public FavoriteResponseListener(ShowImageActivity showImageActivity, RecipeImageEntity recipeImageEntity) {
        activity = showImageActivity;
        image = recipeImageEntity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        Intent intent;

        if (response.optBoolean("status")) {
            image.likeId = response.optInt("id");
            image.likeStatus = response.optInt("like_status");
            // Status 0 counts as an unlike, so a count of 5 becomes 4; any other status adds one,
            // so 5 becomes 6.
            image.likeCount += image.likeStatus == 0 ? (-1) : 1;

            activity.menu.getItem(1).setTitle(String.valueOf(image.likeCount));

            // The icon follows the image at the activity's current position, not the image held
            // here, so it reflects whichever page is showing when the reply arrives.
            if (activity.images.get(activity.position).likeStatus == 1) {
                activity.menu.getItem(1).setIcon(ContextCompat.getDrawable(activity, R.drawable.round_favorite_24px));
                Drawable drawable = activity.menu.getItem(1).getIcon();

                if (drawable != null) {
                    // mutate gives this icon its own state, so the tint does not spread to other
                    // drawables loaded from the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                activity.menu.getItem(1).setIcon(ContextCompat.getDrawable(activity, R.drawable.round_favorite_border_24px));
                Drawable drawable = activity.menu.getItem(1).getIcon();

                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }

            intent = activity.getIntent();
            // The cast requires activity.images to really be an ArrayList, otherwise it throws.
            intent.putParcelableArrayListExtra("images", (ArrayList) activity.images);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
