/*
 * Handles a failed image-list request by printing its stack trace; the activity argument is not
 * kept.
 */
package app.gridimage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.GridImages.GridImagesActivity;

public class ImagesErrorListener implements Response.ErrorListener {
    public ImagesErrorListener(GridImagesActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
