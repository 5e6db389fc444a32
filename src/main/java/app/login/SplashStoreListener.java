/*
 * Update-dialog button for the splash flow. It opens the store listing for this app's package
 * through the parent fragment of the LoginResponseListener that built the dialog. It logs when no
 * app can handle the store link and always cancels the dialog afterwards.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class SplashStoreListener implements DialogInterface.OnClickListener {
    public final LoginResponseListener host;

    public SplashStoreListener(LoginResponseListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.parent.getActivity().getPackageName()));
            host.parent.startActivity(browserIntent);
        } catch (ActivityNotFoundException ante) {
            ante.printStackTrace();
        }
        dialog.cancel();
    }
}
