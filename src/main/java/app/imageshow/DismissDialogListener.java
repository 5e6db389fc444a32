/*
 * Dialog button listener whose constructor and click handler are both empty, so a click triggers
 * no action of its own.
 */
package app.imageshow;

import android.content.DialogInterface;

import com.welnerio.ImageShow.ShowImageActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ShowImageActivity showImageActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
