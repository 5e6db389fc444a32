/*
 * Dialog button handler that opens LoginActivity with the "facebook_login" extra set to true. It
 * starts from the stored fragment with request code 98, so the result goes to that fragment's
 * onActivityResult.
 */
package app.myrecipes;

import android.content.DialogInterface;
import android.content.Intent;

import com.welnerio.Login.LoginActivity;

public class LoginClickListener implements DialogInterface.OnClickListener {
    public final RecipeListFragment fragment;

    public LoginClickListener(RecipeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
        loginIntent.putExtra("facebook_login", true);
        fragment.startActivityForResult(loginIntent, 98);
    }
}
