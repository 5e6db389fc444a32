/*
 * Installs secondary dex files before anything else runs, records the application in a static
 * field once it is created, and builds one shared Volley request queue on demand.
 * attachBaseContext does the multidex step, onCreate sets the instance that getInstance returns,
 * and getRequestQueue creates its queue from the application context on first use.
 */
package com.welnerio;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import c.a.b.a.a_2;

import java.io.File;
import java.util.Set;

public class WelneRioApp extends Application {
    public final String className = WelneRioApp.class.getName();

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    public static WelneRioApp instance;

    public RequestQueue requestQueue;

    // Installs the secondary dex files unless the VM already supports multidex
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Set<File> files = MultiDex.installedApk;
        Log.i("MultiDex", "Installing application");
        String message;
        // When the VM loads secondary dex files itself, nothing is installed and only this message
        // is logged.
        if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException ex) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            ex);
                    applicationInfo = null;
                }
                // Without ApplicationInfo, as on a test Context, the method returns before the
                // final log line.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                // Installs from the APK at sourceDir, using the app's data directory.
                MultiDex.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes", "",
                        true);
                message = "install done";
            } catch (Exception ex) {
                Log.e("MultiDex", "MultiDex installation failure", ex);
                // Any install failure is logged, then rethrown as a RuntimeException that carries
                // the cause's message, so application start fails.
                throw new RuntimeException(a_2.k("MultiDex installation failed (").append(ex.getMessage()).append(").")
                        .toString());
            }
        }
        Log.i("MultiDex", message);
    }

    public static synchronized WelneRioApp getInstance() {
        return instance;
    }

    /**
     * The queue is built on the first call from the application context and reused afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
