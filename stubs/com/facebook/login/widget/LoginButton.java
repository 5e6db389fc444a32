// Stand-in for Facebook's LoginButton: a click hands the login result to its fragment's onActivityResult
// under the Login request code, later on the main looper; no Facebook activity is started.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;

import java.util.List;

public class LoginButton extends Button {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Continue with Facebook");
        }
        setOnClickListener(v -> logIn());
    }

    private void logIn() {
        final Fragment target = fragment;
        // Without setFragment a click does nothing, whereas Facebook's button falls back to its
        // activity.
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    target.onActivityResult(b.g.a.g.d(1), Activity.RESULT_OK, new Intent()));
        }
    }

    /** The permissions asked for: the account's id, name and email are always given. */
    public void setPermissions(List<String> permissions) {
    }

    /** The fragment that receives the login result. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignored here, whereas Facebook's button passes the auth type on to the login.
     */
    public void setAuthType(String authType) {
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
