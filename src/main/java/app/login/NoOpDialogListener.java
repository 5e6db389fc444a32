/*
 * Dialog button listener that does nothing itself; the AlertDialog closes on the button press on
 * its own.
 */
package app.login;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(LoginFragment loginFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
