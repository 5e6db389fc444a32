/*
 * Shows a short reported toast when a report response carries a true status.
 */
package app.profile;

import android.widget.Toast;

import com.android.volley.Response;
import com.welnerio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseListener implements Response.Listener<JSONObject> {
    public final ProfileFragment fragment;

    public ReportResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            // A missing or non-boolean status throws JSONException, which is printed and no toast
            // appears; false also shows nothing.
            boolean status = json.getBoolean("status");
            if (status) {
                Toast.makeText(this.fragment.getContext(), R.string.reported, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
