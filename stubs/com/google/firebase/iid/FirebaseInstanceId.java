// Stand-in for Firebase's FirebaseInstanceId: the token is made once on the device and kept in the app's preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import c.d.b.b.j.b0;
import c.d.b.b.j.g;
import c.d.c.i.a_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /** The app (its Context); no Firebase init is needed. */
    public final Context e;

    private FirebaseInstanceId(Context app) {
        e = app;
    }

    /** The instance of the running app. */
    public static synchronized FirebaseInstanceId a() {
        if (instance == null || instance.e != ActivityThread.currentApplication()) {
            instance = new FirebaseInstanceId(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** A task completed with this device's token, made at the first call and kept since. */
    public g<a_2> b(String senderId, String scope) {
        SharedPreferences prefs = e.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        final String result = token;
        return new b0<a_2>(() -> result);
    }
}
