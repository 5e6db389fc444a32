/*
 * Dialog button handler that opens the login screen with a boolean login flag set. It starts that
 * screen for a result under request code 98, so the image activity gets the outcome back in its
 * result callback.
 */
package app.imageshow;

import android.content.DialogInterface;
import android.content.Intent;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.Login.LoginActivity;

public class FacebookLoginDialogListener implements DialogInterface.OnClickListener {
    public final ShowImageActivity activity;

    public FacebookLoginDialogListener(ShowImageActivity showImageActivity) {
        this.activity = showImageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("facebook_login", true);
        activity.startActivityForResult(intent, 98);
    }
}
