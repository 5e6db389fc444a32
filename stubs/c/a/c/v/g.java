// Stand-in for Volley's JsonObjectRequest under its obfuscated name: sends a JSON object, answers with a JSONObject.
package c.a.c.v;

import c.a.c.n;
import c.a.c.p;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class g extends n<JSONObject> {
    private final JSONObject jsonBody;

    public g(int method, String url, JSONObject jsonRequest, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, listener, errorListener);
        this.jsonBody = jsonRequest;
    }

    /** The JSON body in UTF-8, or null without one. */
    @Override
    public byte[] j() {
        return jsonBody == null ? null : jsonBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String l() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected JSONObject parseAnswer(String text) throws Exception {
        return new JSONObject(text);
    }
}
