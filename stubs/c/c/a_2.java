// Stand-in for Facebook's AccessToken (obfuscated c.c.a_2): made on the device for the account that the
// system properties facebook.id, facebook.name and facebook.email name, and kept in the app's preferences.
package c.c;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a_2 {
    /** The token text. */
    public final String j;
    public final String userId;

    public a_2(String token, String userId) {
        j = token;
        this.userId = userId;
    }

    /** The current token, or null when nobody is signed in. */
    public static a_2 b() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        return token == null ? null : new a_2(token, prefs.getString("user_id", null));
    }

    /** Whether the token has expired: one made on the device does not. */
    public boolean d() {
        return false;
    }

    /** Signs in the account that the facebook.* properties name: a new token, kept as the current one. Null when none is set. */
    public static a_2 signIn() {
        String id = System.getProperty("facebook.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        a_2 token = new a_2(UUID.randomUUID().toString().replace("-", ""), id);
        prefs().edit().putString("token", token.j).putString("user_id", id).commit();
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
