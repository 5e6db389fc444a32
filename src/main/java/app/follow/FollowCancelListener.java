/*
 * Negative-button handler for the sign-in dialog; it does nothing and keeps no reference to the
 * adapter.
 */
package app.follow;

import android.content.DialogInterface;

public class FollowCancelListener implements DialogInterface.OnClickListener {

    public FollowCancelListener(FollowAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
