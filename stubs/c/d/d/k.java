// Stand-in for Gson's JsonArray under its obfuscated name: a real gson array; toString gives its JSON.
package c.d.d;

import com.google.gson.JsonElement;

public class k extends n {

    k(JsonElement v) {
        super(v);
    }
}
