// Stand-in for androidx's MultiDex: the host VM loads all classes, so nothing is installed.
package androidx.multidex;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class MultiDex {
    /** The installed secondary apks: none. */
    public static final Set<File> installedApk = new HashSet<>();
    /** Whether the VM supports multidex natively: always, here. */
    public static boolean IS_VM_MULTIDEX_CAPABLE = true;

    /** Would install the secondary dex files; the host needs none. */
    public static void doInstallation(Context context, File sourceApk, File dataDir, String secondaryFolder, String prefix,
            boolean reinstall) {
    }
}
