package com.welnerio.FCM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.login.LoginStore;
import app.main.UserProfile;

import c.d.c.l.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message handed to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static ShadowNotificationManager deliver(MyFirebaseMessagingService service) {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("itemId", "7");
        message.putString("title", "New comment");
        message.putString("message", "Ada liked your recipe");
        service.onMessageReceived(new b_2(message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void messageWithoutFacebookLoginIsDropped() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        new LoginStore(service).saveCredentials(new UserProfile("1", "tok", null, "u1", "Ada", "", ""));

        assertTrue(deliver(service).getAllNotifications().isEmpty());
    }
}
