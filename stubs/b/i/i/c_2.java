// Stand-in for androidx's GestureDetectorCompat (obfuscated b.i.i.c_2): the framework GestureDetector.
package b.i.i;

import android.content.Context;
import android.view.GestureDetector;

public class c_2 extends GestureDetector {
    public c_2(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
