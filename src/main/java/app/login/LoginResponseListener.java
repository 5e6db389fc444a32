/*
 * Volley reply handler for the splash screen's silent re-login with stored credentials; it decides
 * the first real screen. A null reply or a plain refusal sends the user to LoginFragment. A
 * success stores the returned profile through LoginStore and shows MainFragment, passing on any
 * item_id argument the splash received. A refusal that demands an update shows a blocking dialog
 * instead.
 */
package app.login;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import app.main.MainFragment;
import app.main.UserProfile;

import com.welnerio.R;

import org.json.JSONObject;

public class LoginResponseListener implements Response.Listener {
    public final SplashFragment parent;
    public final int loginType;
    public final String accessToken;

    public LoginResponseListener(SplashFragment parent, int loginType, String accessToken) {
        this.parent = parent;
        this.loginType = loginType;
        this.accessToken = accessToken;
    }

    @Override
    public void onResponse(Object v) {
        JSONObject response = (JSONObject) v;
        // A null reply is treated like a refusal and falls back to the login screen.
        if (response == null) {
            parent.showFragment(new LoginFragment());
            return;
        }
        boolean status = response.optBoolean("status");
        if (status) {
            // The stored type number is written back as a string. The Facebook token becomes the
            // one just used, which is null for types 0 and 1.
            String type = String.valueOf(loginType);
            String token = response.optString("token");
            String facToken = accessToken;
            String uId = response.optString("uId");
            String uName = response.optString("uName");
            String uImg = response.optString("uImg");
            String gender = response.optString("gender");

            UserProfile userProfile = new UserProfile(type, token, facToken, uId, uName, uImg, gender);
            if (uId != null && token != null) {
                LoginStore loginStore = new LoginStore(parent.getContext());
                loginStore.saveCredentials(userProfile);
            }

            MainFragment mainFragment = new MainFragment();
            Bundle args = parent.mArguments;

            // Only item_id is forwarded. Example: splash arguments with item_id=42 give
            // MainFragment a new Bundle holding just item_id=42.
            if (args != null && args.containsKey("item_id")){
                Bundle bundle = new Bundle();
                bundle.putInt("item_id",args.getInt("item_id", 0));
                mainFragment.setArguments(bundle);
            }

            parent.showFragment(mainFragment);
        } else {

            boolean appUpdate = response.optBoolean("appupdate");
            // The update dialog can't be dismissed by back or by an outside touch, and no other
            // screen is shown, so the splash stays under it.
            if (appUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.getActivity());
                builder.setTitle(R.string.app_update_title);
                builder.setMessage(R.string.app_update_message);
                builder.P.mCancelable = false;
                builder.setPositiveButton(R.string.update, new SplashStoreListener(this));
                builder.create().show();
            } else {
                parent.showFragment(new LoginFragment());
            }
        }
    }
}
