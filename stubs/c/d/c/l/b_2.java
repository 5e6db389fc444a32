// Stand-in for Firebase's RemoteMessage (obfuscated c.d.c.l.b_2), built from the message's Bundle.
package c.d.c.l;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    /** The raw message. */
    public final Bundle b;

    public b_2(Bundle bundle) {
        b = bundle;
    }

    /** The data payload: the String values, without the sender and the transport's own keys. */
    public Map<String, String> a() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                    && !key.equals("collapse_key") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message carries no notification body (gcm.n.body). */
    public a_2 b() {
        String body = b.getString("gcm.n.body");
        return body == null ? null : new a_2(body);
    }

    public static class a_2 {
        /** The body text. */
        public final String a;

        public a_2(String body) {
            a = body;
        }
    }
}
