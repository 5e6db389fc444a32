// Stand-in for androidx's ActivityCompat.
package androidx.core.app;

import android.app.Activity;

/** Activity helpers. */
public class ActivityCompat {
    /** Asks for permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** OnRequestPermissionsResultCallback. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
