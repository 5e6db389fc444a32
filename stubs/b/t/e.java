// Stand-in for androidx's MultiDex (obfuscated b.t.e): the host VM loads all classes, so nothing is installed.
package b.t;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class e {
    /** The installed secondary apks: none. */
    public static final Set<File> a = new HashSet<>();
    /** Whether the VM supports multidex natively: always, here. */
    public static boolean b = true;

    /** Would install the secondary dex files; the host needs none. */
    public static void c(Context context, File sourceApk, File dataDir, String secondaryFolder, String prefix,
            boolean reinstall) {
    }
}
