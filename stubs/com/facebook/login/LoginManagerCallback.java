// Stand-in for the callback that Facebook's LoginManager.registerCallback makes:
// turns the login's activity result into onSuccess, onCancel or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManagerCallback implements CallbackManagerImpl.Callback {
    private final FacebookCallback<LoginResult> callback;

    public LoginManagerCallback(LoginManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Signs in the account the facebook.* properties name; with none set, reports an error. */
    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        AccessToken token = AccessToken.signIn();
        if (token == null) {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        } else {
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
