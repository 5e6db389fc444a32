// Stand-in for Gson's JsonObject under its obfuscated name: a real gson object with its members in a.
package c.d.d;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class q extends n {

    /** The members by name, in document order. */
    public final c.d.d.b0.s<String, n> a = new c.d.d.b0.s<>();

    /** An empty object. */
    public q() {
        this(new JsonObject());
    }

    q(JsonObject o) {
        super(o);
        for (Map.Entry<String, JsonElement> m : o.entrySet()) a.put(m.getKey(), of(m.getValue()));
    }

    /** get: the member named key, or null. */
    public n n(String key) {
        return a.get(key);
    }

    /** has: whether a member named key exists. */
    public boolean o(String key) {
        return a.containsKey(key);
    }
}
