// Stand-in for Volley's JsonObjectRequest: sends a JSON object, answers with a JSONObject.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
    private final JSONObject jsonBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.jsonBody = jsonRequest;
    }

    /** The JSON body in UTF-8, or null without one. */
    @Override
    public byte[] getBody() {
        return jsonBody == null ? null : jsonBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected JSONObject parseAnswer(String text) throws Exception {
        return new JSONObject(text);
    }
}
