/*
 * Handles a report reply: a true status shows a short "reported" toast, and any other reply shows
 * nothing.
 */
package app.comment;

import android.widget.Toast;

import com.android.volley.Response;

import com.welnerio.Comments.CommentActivity;
import com.welnerio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseListener implements Response.Listener {

    public final CommentActivity activity;

    public ReportResponseListener(CommentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {

        try {
            JSONObject jsonObject = (JSONObject) response;
            // getBoolean throws when status is missing or not boolean-like; the catch only prints
            // the trace, so no toast appears.
            if (jsonObject.getBoolean("status")) {

                Toast.makeText(activity, R.string.reported, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
