// Stand-in for Firebase's FirebaseMessagingService: no push service here, so only a caller hands in messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Nothing arrives from FCM here; onMessageReceived runs only when app code calls it.
        return null;
    }

    /** Called with a message that a caller hands in. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a refreshed token (never, here: the device token does not change). */
    public void onNewToken(String token) {
    }
}
