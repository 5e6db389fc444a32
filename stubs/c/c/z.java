// Stand-in for Facebook's GraphResponse (obfuscated c.c.z).
package c.c;

import org.json.JSONObject;

public class z {
    /** The answer, or null on error. */
    public final JSONObject a;

    public z(JSONObject json) {
        a = json;
    }
}
