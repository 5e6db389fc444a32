/*
 * Volley error handler for add-recipe requests that only prints the error's stack trace; nothing
 * is shown to the user.
 */
package app.addrecipe;

import com.welnerio.AddRecipe.AddRecipeActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RecipeErrorListener implements Response.ErrorListener {
    public RecipeErrorListener(AddRecipeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
