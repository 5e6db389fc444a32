// Stand-in for Volley's Response listener interfaces (also named c.a.c.p), bridged to the obfuscated ones.
package com.android.volley;

import c.a.c.p;
import c.a.c.t;

public class Response<T> {

    /** Gets the parsed answer. */
    public interface Listener<T> extends p.b_2<T> {
        void onResponse(T response);

        @Override
        default void a(T response) {
            onResponse(response);
        }
    }

    /** Gets the failure. */
    public interface ErrorListener extends p.a_2 {
        void onErrorResponse(VolleyError error);

        @Override
        default void a(t error) {
            onErrorResponse(error);
        }
    }
}
