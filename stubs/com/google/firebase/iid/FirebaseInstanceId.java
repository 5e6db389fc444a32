// Stand-in for Firebase's FirebaseInstanceId: the token is made once on the device and kept in the app's preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /** The app (its Context); no Firebase init is needed. */
    public final Context app;

    private FirebaseInstanceId(Context app) {
        this.app = app;
    }

    /** The instance of the running app. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null || instance.app != ActivityThread.currentApplication()) {
            instance = new FirebaseInstanceId(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** A task completed with this device's token, made at the first call and kept since. */
    public Task<InstanceIdResult> getInstanceId(String senderId, String scope) {
        SharedPreferences prefs = app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is a random id made on the device and never registered with Firebase, so
            // FCM does not know it. senderId and scope are ignored.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        final String result = token;
        return new TaskImpl<InstanceIdResult>(() -> result);
    }
}
