/*
 * Dialog button listener that starts LoginActivity for a result from the profile fragment, with
 * the intent's facebook_login extra set to true.
 */
package app.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.welnerio.Login.LoginActivity;

public class OpenLoginClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public OpenLoginClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(this.fragment.context, LoginActivity.class);
        loginIntent.putExtra("facebook_login", true);
        // Request code 98 identifies this result when it comes back to the fragment's
        // onActivityResult.
        this.fragment.startActivityForResult(loginIntent, 98);
    }
}
