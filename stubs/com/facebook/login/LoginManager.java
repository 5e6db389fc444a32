// Stand-in for Facebook's LoginManager.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Logs out: the current token is forgotten. */
    public void logOut() {
        AccessToken.signOut();
    }
}
