// Stand-in for androidx's ActivityCompat (also under the obfuscated name b.i.b.a_2, which extends it).
package androidx.core.app;

import android.app.Activity;

/** Activity helpers. */
public class ActivityCompat {
    /** Asks for permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
