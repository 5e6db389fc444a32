/*
 * Dialog save-button listener that reads the edited name, gender and image choice from the
 * dialog's views and sends them as a PUT to the profile endpoint. ProfileResponseListener reloads
 * the profile on success and UpdateErrorListener prints failures. The views are passed in at
 * construction, so they must be the ones inside the dialog being confirmed.
 */
package app.profile;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveProfileClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    public final RadioGroup genderGroup;
    public final EditText nameInput;
    public final CheckBox useImageBox;

    public SaveProfileClickListener(ProfileFragment profileFragment, RadioGroup genderGroup, EditText nameInput, CheckBox useImageBox) {
        this.fragment = profileFragment;
        this.genderGroup = genderGroup;
        this.nameInput = nameInput;
        this.useImageBox = useImageBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int genderId = this.genderGroup.getCheckedRadioButtonId();
        String user_name = this.nameInput.getText().toString();
        // With no radio button checked the id is -1, and any id other than female or male leaves
        // the gender sent as an empty string.
        String gender = "";
        if (genderId == R.id.female) {
            gender = "female";
        } else if (genderId == R.id.male) {
            gender = "male";
        }

        boolean use_image = this.useImageBox.isChecked();

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("user_name", user_name);
            requestBody.put("gender", gender);
            // The checkbox is sent as 1 or 0 instead of a JSON boolean.
            requestBody.put("use_image", use_image ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String profilePath = "https://api.sample-host.example/ws/restapi/recipe"
                + File.separator + "profile";

        JsonObjectRequest request = new ProfileUpdateRequest(this.fragment, Request.Method.PUT, profilePath,
                requestBody, new ProfileResponseListener(this.fragment), new UpdateErrorListener(this.fragment));
        // 25 second timeout and zero retries, so Volley never resends a slow save.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));

        WelneRioApp app = WelneRioApp.getInstance();
        // Shares the app-wide tag, so cancelling by that tag also drops a pending save.
        request.setTag(app.className);
        app.getRequestQueue().add(request);
    }
}
