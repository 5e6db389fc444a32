/*
 * Persists one signed-in user's profile in the private "WelneRioLogin" preferences file, with each
 * of its seven fields encrypted by AesHelper under a key stored beside them in entry "a0". The
 * constructor sets prefs and editor; if it catches an exception both stay null, so loading then
 * yields an empty UserProfile and clearing returns false. loadCredentials decrypts "a1".."a7" in
 * the same field order that saveCredentials writes them.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import app.main.UserProfile;

import java.util.UUID;

public class LoginStore {
	public Context context;

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	
	public LoginStore(Context context) {
		try {
			this.context = context;
			prefs = this.context.getSharedPreferences(
					"WelneRioLogin", Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
		catch (final NullPointerException e) {
			e.printStackTrace();
		}catch (final IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	public UserProfile loadCredentials() {
		String password = null;
		// With no key in "a0", nothing was saved or the file was cleared, so an empty profile is
		// returned instead of decrypting missing entries.
		if (prefs == null || prefs.getString("a0", null) == null) {
			return new UserProfile();
		}
		else {
			password = prefs.getString("a0", null);
			final AesHelper aesHelper = new AesHelper(password);
			
			final UserProfile userProfile = new UserProfile(
					aesHelper.decrypt(prefs.getString("a1", null)),
					aesHelper.decrypt(prefs.getString("a2", null)),
					aesHelper.decrypt(prefs.getString("a3", null)),
					aesHelper.decrypt(prefs.getString("a4", null)),
					aesHelper.decrypt(prefs.getString("a5", null)),
					aesHelper.decrypt(prefs.getString("a6", null)),
					aesHelper.decrypt(prefs.getString("a7", null)));
			return userProfile;
		}
	}

	public void saveCredentials(UserProfile userProfile) {
		// Each save picks a new key, so all seven entries are rewritten under it; removing the
		// four hyphens from a UUID's 36 characters leaves 32.
		try {
			
			// "a0" keeps the random key that encrypts the entries "a1".."a7"
			String password = UUID.randomUUID().toString()
					.replaceAll("[^\\p{Alpha}\\p{Digit}]+", "");

			final AesHelper aesHelper = new AesHelper(password);
			editor.putString("a0", password);
			editor.putString("a1", aesHelper.encrypt(userProfile.loginType));
			editor.putString("a2", aesHelper.encrypt(userProfile.token));
			editor.putString("a3", aesHelper.encrypt(userProfile.fToken));
			editor.putString("a4", aesHelper.encrypt(userProfile.uId));
			editor.putString("a5", aesHelper.encrypt(userProfile.uName));
			editor.putString("a6", aesHelper.encrypt(userProfile.uImg));
			editor.putString("a7", aesHelper.encrypt(userProfile.gender));

			// commit writes synchronously, so every entry put above lands in one step.
			editor.commit();
		}
		catch (final NullPointerException e) {
			e.printStackTrace();
		}catch (final IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	public boolean clearCredentials() {
		try {
			// clear removes every entry in the file, including "a0", so the next loadCredentials
			// returns an empty profile.
			editor.clear();
			editor.commit();
			return true;
		}
		catch (final NullPointerException e) {
			e.printStackTrace();
		}catch (final IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
}
