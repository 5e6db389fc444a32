/*
 * Dialog button listener whose onClick has an empty body, so a click runs no code here.
 */
package app.profile;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
