// Stand-in for Volley's Response listener interfaces.
package com.android.volley;

public class Response<T> {

    /** Gets the parsed answer. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Gets the failure. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
