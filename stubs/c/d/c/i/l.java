// Stand-in for Firebase Instance ID's Metadata (obfuscated c.d.c.i.l).
package c.d.c.i;

import android.content.Context;

public class l {
    /** The default sender id of the app: this device's own token source has one fixed sender. */
    public static String c(Context app) {
        return "local";
    }
}
