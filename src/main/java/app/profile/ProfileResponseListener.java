/*
 * Handles a profile update response: a true status reloads the profile for the same user id so the
 * screen shows the saved values; a false or missing status does nothing.
 */
package app.profile;

import com.android.volley.Response;

import org.json.JSONObject;

public class ProfileResponseListener implements Response.Listener<JSONObject> {
    public final ProfileFragment profileFragment;

    public ProfileResponseListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onResponse(JSONObject json) {
        boolean status = json.optBoolean("status");

        if (status) {
            this.profileFragment.loadProfile(profileFragment.profile.userId);
        }
    }
}
