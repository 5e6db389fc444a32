// Stand-in for Facebook's Profile: there is one while an account is signed in.
package com.facebook;

import com.facebook.AccessToken;

public class Profile {
    /** The current profile, or null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return AccessToken.getCurrentAccessToken() == null ? null : new Profile();
    }
}
