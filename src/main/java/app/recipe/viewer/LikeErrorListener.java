/*
 * Handles a failed like request by printing the stack trace, leaving the UI and data unchanged.
 */
package app.recipe.viewer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.RecipeViewer.ReciveViewerActivity;

public class LikeErrorListener implements Response.ErrorListener {

    public LikeErrorListener(ReciveViewerActivity activity) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
