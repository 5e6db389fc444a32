// Stand-in for Volley's StringRequest: answers with the text; callers supply body and content type through j()/l().
package c.a.c.v;

import c.a.c.n;
import c.a.c.p;

public class j extends n<String> {

    public j(int method, String url, p.b<String> listener, p.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parseAnswer(String text) {
        return text;
    }
}
