/*
 * Volley success handler for the add-recipe options request. When a response has status true and a
 * data object, it saves data as a JSON string in RecipePrefs and appends the four step titles to
 * the activity's step list. It then loads the options back from prefs into the step adapter and
 * redraws every row. Any other response is ignored.
 */
package app.addrecipe;

import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.R;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeResponseListener implements Response.Listener {

    public final AddRecipeActivity activity;

    public RecipeResponseListener(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;

        // optBoolean returns false when status is absent or not boolean, so such responses are
        // skipped.
        if(response != null && response.optBoolean("status") && response.has("data")) {
            // response contains success status
            // and the return values are in the "data" element

            try {
                RecipePrefs prefs = new RecipePrefs(activity);
                // getJSONObject throws JSONException when data is not an object. The catch below
                // then skips the saving and the step rows.
                String data = response.getJSONObject("data").toString();
                try {
                    // The data is committed before loadData below reads it back, so the adapter
                    // gets the options from this response.
                    prefs.editor.putString("data", data);
                    prefs.editor.commit();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                AddRecipeActivity activity = RecipeResponseListener.this.activity;
                // Steps are appended with numbers 1 to 4, so each handled response adds another
                // four rows.
                activity.stepItems.add(new NamedText("1", activity.getString(R.string.image_title_and_category), null, false));
                activity.stepItems.add(new NamedText("2", activity.getString(R.string.people_and_time), null, false));
                activity.stepItems.add(new NamedText("3", activity.getString(R.string.materials), null, false));
                activity.stepItems.add(new NamedText("4", activity.getString(R.string.preparation), null, false));

                activity.adapter.loadRecipeOptions(prefs.loadData());
                activity.adapter.mObservable.notifyChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
