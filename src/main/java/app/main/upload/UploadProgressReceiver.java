package app.main.upload;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The upload progress receiver as the recipe screens name it; the same as
 * app.upload.UploadProgressReceiver.
 */
public class UploadProgressReceiver extends app.upload.UploadProgressReceiver {
    public UploadProgressReceiver(Context activity, ProgressDialog dialog, boolean finishOnSuccess, int id) {
        super(activity, dialog, finishOnSuccess, id);
    }
}
