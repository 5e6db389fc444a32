// Stand-in for androidx's ActivityCompat under the obfuscated name b.i.b.a_2 (d = requestPermissions; b_2 = OnRequestPermissionsResultCallback).
package b.i.b;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {
    /** requestPermissions. */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }

    /** OnRequestPermissionsResultCallback. */
    public interface b_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
