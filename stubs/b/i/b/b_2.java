// Stand-in for androidx's ActivityOptionsCompat under the obfuscated name b.i.b.b_2 (a = makeSceneTransitionAnimation, b = toBundle).
package b.i.b;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

public class b_2 extends ActivityOptionsCompat {
    b_2(ActivityOptions options) {
        super(options);
    }

    /** makeSceneTransitionAnimation. */
    @SafeVarargs
    public static b_2 a(Activity activity, b.i.h.b_2<View, String>... sharedElements) {
        return new b_2(sceneTransition(activity, sharedElements));
    }

    /** toBundle. */
    public Bundle b() {
        return toBundle();
    }
}
