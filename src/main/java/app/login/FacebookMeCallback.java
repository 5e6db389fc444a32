/*
 * Handles the Graph "me" reply after a Facebook sign-in and turns it into a type 2 login request
 * through LoginFragment.sendLoginRequest. Both the reply and the token from the login result must
 * be present. Otherwise the Facebook session and the stored credentials are reset, and the
 * Facebook button shows again.
 */
package app.login;

import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
    public final LoginFragment loginFragment;
    public final AccessToken accessToken;

    public FacebookMeCallback(LoginFragment loginFragment, AccessToken accessToken) {
        this.loginFragment = loginFragment;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        if (accessToken != null && accessToken.token != null && jsonObject != null) {
            try {
                Profile.getCurrentProfile();
                // The id and name fields are required: getString throws when either is absent. The
                // outer catch only logs, so no request is sent and nothing is reset.
                String fId = jsonObject.getString("id");
                String fName = jsonObject.getString("name");
                // An account may have no email, or may not grant it; the login goes on without it.
                String fEmail = jsonObject.optString("email", null);
                JSONObject json = new JSONObject();
                try {
                    json.put("platform", "Android");
                    json.put("deviceId", loginFragment.deviceId);
                    json.put("deviceKind", Build.MODEL);
                    json.put("fId", fId);
                    json.put("fName", fName);
                    // A null fEmail makes JSONObject.put remove the key, so the payload simply
                    // lacks fEmail.
                    json.put("fEmail", fEmail);
                    json.put("appVersion", 8);
                    json.put("fToken", accessToken.token);

                    // The token is also passed on its own so that the stored profile keeps it as
                    // its Facebook token.
                    loginFragment.sendLoginRequest(json, 2, accessToken.token);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginFragment.resetLoginState(loginFragment);
        }
    }
}
