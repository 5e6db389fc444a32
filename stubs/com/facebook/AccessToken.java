// Stand-in for Facebook's AccessToken: made on the device for the account that the
// system properties facebook.id, facebook.name and facebook.email name, and kept in the app's preferences.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AccessToken {
    /** The token text. */
    public final String token;
    public final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The current token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        // Builds a new object from the preferences on every call, whereas Facebook's SDK keeps one
        // cached current token.
        return token == null ? null : new AccessToken(token, prefs.getString("user_id", null));
    }

    /** Whether the token has expired: one made on the device does not. */
    public boolean isExpired() {
        return false;
    }

    /** Signs in the account that the facebook.* properties name: a new token, kept as the current one. Null when none is set. */
    public static AccessToken signIn() {
        String id = System.getProperty("facebook.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), id);
        prefs().edit().putString("token", token.token).putString("user_id", id).commit();
        return token;
    }

    /** Forgets the current token. */
    public static void signOut() {
        prefs().edit().clear().commit();
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("facebook_access_token", Context.MODE_PRIVATE);
    }
}
