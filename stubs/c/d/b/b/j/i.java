// Stand-in for Google Play services' TaskExecutors (obfuscated c.d.b.b.j.i).
package c.d.b.b.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class i {
    /** Runs its commands on the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
