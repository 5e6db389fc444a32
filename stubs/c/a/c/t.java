// Stand-in for Volley's VolleyError under its obfuscated name: the errors the queue delivers.
package c.a.c;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class t extends VolleyError {

    public t(Throwable cause, NetworkResponse response) {
        super(cause, response);
    }
}
