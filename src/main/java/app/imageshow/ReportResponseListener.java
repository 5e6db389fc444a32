/*
 * Handles the server's reply to a report request by showing a short toast when the JSON status is
 * true.
 */
package app.imageshow;

import android.widget.Toast;

import com.android.volley.Response;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseListener implements Response.Listener {
    public final ShowImageActivity activity;

    public ReportResponseListener(ShowImageActivity showImageActivity) {
        this.activity = showImageActivity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // Unlike optBoolean, getBoolean throws when the key is missing or not a boolean, so a
            // malformed reply is only logged and shows no toast.
            if (response.getBoolean("status")) {
                Toast.makeText(activity, R.string.reported, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
