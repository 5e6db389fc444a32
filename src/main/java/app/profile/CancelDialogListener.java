/*
 * Dialog button listener whose onClick has an empty body; the constructor takes the profile
 * fragment and stores nothing.
 */
package app.profile;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public CancelDialogListener(ProfileFragment profileFragment) {
    }
}
