/*
 * Positive-button handler for the sign-in dialog: it launches LoginActivity with the
 * facebook_login extra set to true and asks for a result under request code 98.
 */
package app.follow;

import android.content.DialogInterface;
import android.content.Intent;

import com.welnerio.Follow.FollowActivity;
import com.welnerio.Login.LoginActivity;

public class FollowLoginListener implements DialogInterface.OnClickListener {

    public final FollowAdapter adapter;

    public FollowLoginListener(FollowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // adapter.context must be a FollowActivity, since it is cast in order to start the
        // activity for a result.
        Intent intent = new Intent(adapter.context, LoginActivity.class);
        intent.putExtra("facebook_login", true);
        ((FollowActivity) adapter.context).startActivityForResult(intent, 98);
    }
}
