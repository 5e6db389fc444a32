/*
 * Turns incoming push messages into notifications that open the app when tapped, but only while
 * the stored login session has an fToken. onMessageReceived reads the message's data map and
 * queues a call to sendNotification on the main looper, passing itemId, title and message.
 * sendNotification builds a notification whose tap opens MainActivity with item_id set. A
 * notification payload, if any, is only logged, and a refreshed token is logged before resetState
 * is called.
 */
package com.welnerio.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.main.UserProfile;
import app.login.LoginStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welnerio.MainActivity;
import com.welnerio.R;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int requestCode = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d("MyFirebaseMsgService", "From: " + message.bundle.getString("from"));

        LoginStore store = new LoginStore(this);
        // Credentials are read fresh from LoginStore on each message rather than kept in the
        // service.
        UserProfile session = store.loadCredentials();

        // With no fToken in the stored session, the message is dropped before its payload is
        // logged or any notification is built.
        if (session.fToken == null) return;

        if (message.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + message.getData());
            // The data map's values arrive as strings, and optInt still parses a numeric string.
            // So {"itemId":"42","title":"Hi"} gives sendNotification(42, "Hi", ""), because a
            // missing key yields 0 from optInt and "" from optString.
            final JSONObject data = new JSONObject(message.getData());

            // Building the notification is queued to the main looper instead of running on the
            // thread that delivered the message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MyFirebaseMessagingService.this.sendNotification(
                            data.optInt("itemId"),
                            data.optString("title"),
                            data.optString("message")
                    );
                }
            });
        }

        if (message.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + message.getNotification().body);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);

        resetState();
    }

    public final void resetState() {

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param objectId id of the item opened from the notification, also used as notification id.
     * @param title notification title.
     * @param message notification text.
     */
    private void sendNotification(int objectId, String title, String message) {

        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives the item under the extra key item_id. The value is 0 when the
        // payload had no usable itemId.
        intent.putExtra("item_id", objectId);

        // FLAG_ONE_SHOT lets this pending intent be sent only once. objectId as its request code
        // gives each item its own pending intent, with its own item_id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, objectId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // The builder's fields are written directly: the icon is the launcher mipmap, and the
        // lights blink 1000 ms on and 3000 ms off.
        notificationBuilder.mNotification.icon = R.mipmap.ic_launcher;
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setLights(0xffff0000, 1000, 3000);
        // FLAG_AUTO_CANCEL removes the notification from the shade once it is tapped.
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.setSound(notificationSound);
        // Sound is asked for twice: once through the default notification ringtone URI and once
        // through the DEFAULT_SOUND default.
        notificationBuilder.mNotification.defaults = Notification.DEFAULT_SOUND;
        // Assigning mContentIntent is what makes a tap fire the pending intent to MainActivity.
        notificationBuilder.mContentIntent = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the same resource string given to the builder. Calling this on
            // every message is allowed, since an existing channel with the same id is kept, and at
            // most its name is updated.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Sample Kitchen",
                    NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        // objectId is also the notification id, so a second message with the same itemId replaces
        // the earlier notification instead of adding another.
        notificationManager.notify(objectId, notificationBuilder.build());
    }
}
