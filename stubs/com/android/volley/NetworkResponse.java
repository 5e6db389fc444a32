// Stand-in for Volley's NetworkResponse: the status and bytes of a failed answer, carried by the error.
package com.android.volley;

public class NetworkResponse {
    /** HTTP status code. */
    public final int statusCode;
    /** Answer body. */
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
