/*
 * Update-dialog button for LoginFragment. It opens the store listing for this app's own package,
 * logs when no installed app handles the link, and closes the dialog either way. The fragment must
 * still be attached, since getActivity is dereferenced.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class StoreRedirectListener implements DialogInterface.OnClickListener {
    public final LoginFragment host;

    public StoreRedirectListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.getActivity().getPackageName()));
            host.startActivity(browserIntent);
        } catch (ActivityNotFoundException ante) {
            ante.printStackTrace();
        }
        dialog.cancel();
    }
}
