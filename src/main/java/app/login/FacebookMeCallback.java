package app.login;

import android.os.Build;

import c.c.c0;
import c.c.v;
import c.c.z;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookMeCallback implements v.d_2 {
    public final LoginFragment loginFragment;
    public final c.c.a_2 accessToken;

    public FacebookMeCallback(LoginFragment loginFragment, c.c.a_2 accessToken) {
        this.loginFragment = loginFragment;
        this.accessToken = accessToken;
    }

    @Override
    public void a(JSONObject jsonObject, z response) {
        if (accessToken != null && accessToken.j != null && jsonObject != null) {
            try {
                c0.b();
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
                    json.put("fEmail", fEmail);
                    json.put("appVersion", 8);
                    json.put("fToken", accessToken.j);

                    loginFragment.sendLoginRequest(json, 2, accessToken.j);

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
