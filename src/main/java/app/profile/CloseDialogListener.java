/*
 * Dialog button listener with an empty click body; its constructor takes the profile fragment but
 * keeps no reference.
 */
package app.profile;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, int which) {
    }

    public CloseDialogListener(ProfileFragment profileFragment) {
    }
}
