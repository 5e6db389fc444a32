/*
 * Volley error callback that only prints the error's stack trace; it does not keep the activity
 * passed to the constructor.
 */
package app.imageshow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welnerio.ImageShow.ShowImageActivity;

public class ImageErrorHandler implements Response.ErrorListener {
    public ImageErrorHandler(ShowImageActivity showImageActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
