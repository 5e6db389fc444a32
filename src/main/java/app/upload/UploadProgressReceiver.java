/*
 * Broadcast receiver built for one upload. Progress broadcasts only update the dialog, and any
 * other code closes the dialog before the result is handled. Only code 100 acts further, either
 * ending the screen or reloading a comment, depending on the flags fixed at construction.
 */
package app.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnerio.Comments.CommentActivity;

/**
 * Follows ImageUploadService's broadcasts (action com.welnerio.Services.UPDATE). EXTRA_UPDATE 0 is
 * progress, whose EXTRA_DATA text goes into the dialog; 100 (done), 101 (refused) and -1 (failed)
 * end the upload and dismiss the dialog. A finished upload then closes the screen with RESULT_OK
 * and the id when finishOnSuccess is set, or reloads the comment with that id on the comment screen.
 */
public class UploadProgressReceiver extends BroadcastReceiver {
    public final Context activity;
    public final ProgressDialog dialog;
    public final boolean finishOnSuccess;
    public final int id;

    public UploadProgressReceiver(Context activity, ProgressDialog dialog, boolean finishOnSuccess, int id) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishOnSuccess = finishOnSuccess;
        this.id = id;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_UPDATE reads as 0 and so counts as progress.
        int update = intent.getIntExtra("EXTRA_UPDATE", 0);
        if (update == 0) {
            if (dialog != null) {
                dialog.setMessage(intent.getStringExtra("EXTRA_DATA"));
            }
            return;
        }
        // Every ending code dismisses the dialog, whether the upload worked or not; a null dialog
        // is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (update != 100) {
            return;
        }
        // finishOnSuccess needs activity to be an Activity, or the cast throws. The reload path
        // also needs a positive id and a CommentActivity.
        if (finishOnSuccess) {
            Intent result = new Intent();
            result.putExtra("id", id);
            ((Activity) activity).setResult(Activity.RESULT_OK, result);
            ((Activity) activity).finish();
        } else if (id > 0 && activity instanceof CommentActivity) {
            ((CommentActivity) activity).reloadComment(id);
        }
    }
}
