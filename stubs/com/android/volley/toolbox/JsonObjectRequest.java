// Stand-in for Volley's JsonObjectRequest: the real-named c.a.c.v.g, taking the real-named listeners.
package com.android.volley.toolbox;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends c.a.c.v.g {

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
