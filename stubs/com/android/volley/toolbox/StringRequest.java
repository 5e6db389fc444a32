// Stand-in for Volley's StringRequest: answers with the text; callers supply body and content type through getBody()/getBodyContentType().
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.Response;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parseAnswer(String text) {
        return text;
    }
}
