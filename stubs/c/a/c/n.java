// Stand-in for Volley's Request under its obfuscated name: the real-named stand-in does the work.
package c.a.c;

import com.android.volley.Request;

public abstract class n<T> extends Request<T> {

    protected n(int method, String url, p.b<T> listener, p.a errorListener) {
        super(method, url, listener, errorListener);
    }
}
