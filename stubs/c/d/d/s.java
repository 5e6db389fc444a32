// Stand-in for Gson's JsonParser under its obfuscated name: parses with the real gson.
package c.d.d;

public class s {

    /** parse: the JSON text as a tree (objects are q, arrays k). */
    public n b(String json) {
        return n.of(com.google.gson.JsonParser.parseString(json));
    }
}
