// Stand-in for Google Mobile Ads' AdLoader (obfuscated c.d.b.b.a.c_2): every request answers "no fill".
package c.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.g.a.v12;

public class c_2 {
    /** The AdRequest error code for "no fill". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final v12 core;

    public c_2(Context context, v12 core) {
        this.core = core;
    }

    /** Loads an ad: no ad service is reached, so the AdListener hears "no fill", later on the main looper. */
    public void a(d_2 request) {
        if (core.adListener == null) {
            return;
        }
        final b_2 listener = core.adListener.a;
        new Handler(Looper.getMainLooper()).post(() -> listener.c(ERROR_CODE_NO_FILL));
    }
}
