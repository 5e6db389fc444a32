// Stand-in for the callback that Facebook's LoginManager.registerCallback makes (obfuscated com.facebook.login.s):
// turns the login's activity result into onSuccess, onCancel or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import c.c.a_2;
import c.c.k;
import c.c.m;

import com.facebook.internal.d_2;

public class s implements d_2.a_2 {
    private final k<w> callback;

    public s(u manager, k<w> callback) {
        this.callback = callback;
    }

    /** Signs in the account the facebook.* properties name; with none set, reports an error. */
    @Override
    public boolean a(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        a_2 token = a_2.signIn();
        if (token == null) {
            callback.onError(new m("Facebook sign-in is not available"));
        } else {
            callback.onSuccess(new w(token));
        }
        return true;
    }
}
