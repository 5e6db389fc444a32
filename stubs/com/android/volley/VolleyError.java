// Stand-in for Volley's VolleyError: a failed request, with the server's answer when there was one.
package com.android.volley;

public class VolleyError extends Exception {
    /** The non-2xx answer, or null for a transport or parse failure. */
    public final NetworkResponse networkResponse;

    public VolleyError(Throwable cause, NetworkResponse response) {
        super(response != null ? "HTTP " + response.statusCode : String.valueOf(cause), cause);
        this.networkResponse = response;
    }
}
