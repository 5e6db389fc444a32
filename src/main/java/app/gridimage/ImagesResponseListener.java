/*
 * Fills the activity's image list from a successful image-list response and then refreshes the
 * activity's adapter. Rows are appended to activity.images, never replacing existing ones.
 */
package app.gridimage;

import com.android.volley.Response;
import com.google.gson.Gson;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.GridImages.GridImagesActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesResponseListener implements Response.Listener {

    public final GridImagesActivity activity;

    public ImagesResponseListener(GridImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A false status adds nothing; a bad element throws and stops the loop, keeping rows
            // already added but skipping the adapter refresh.
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Gson gson = new Gson();
                    RecipeImageEntity image = gson.fromJson(jsonArray.getJSONObject(i).toString(), RecipeImageEntity.class);
                    activity.images.add(image);
                }

                activity.adapter.notifyDataSetChanged();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
