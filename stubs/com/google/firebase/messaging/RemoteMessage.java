// Stand-in for Firebase's RemoteMessage, built from the message's Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    /** The raw message. */
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: the String values, without the sender and the transport's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                    && !key.equals("collapse_key") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message carries no notification body (gcm.n.body). */
    public RemoteMessage.Notification getNotification() {
        // Only a body key yields a notification here, so a notification with a title but no body
        // gives null. The real class also carries the title, icon and more.
        String body = bundle.getString("gcm.n.body");
        return body == null ? null : new RemoteMessage.Notification(body);
    }

    public static class Notification {
        /** The body text. */
        public final String body;

        public Notification(String body) {
            this.body = body;
        }
    }
}
