// Stand-in for Facebook's GraphResponse (obfuscated c.c.z).
package c.c;

import org.json.JSONObject;

public class z {
    /** The answer, or null on error. */
    public final JSONObject a;
    /** The error, or null. */
    public final m b;

    public z(JSONObject json, m error) {
        a = json;
        b = error;
    }
}
