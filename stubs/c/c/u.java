// Stand-in for the Facebook GraphRequest.Callback that newMeRequest builds (obfuscated c.c.u).
package c.c;

public class u {
    private final v.d_2 callback;

    public u(v.d_2 callback) {
        this.callback = callback;
    }

    /** Hands the response's JSON and the response to the GraphJSONObjectCallback. */
    public void a(z response) {
        callback.a(response.a, response);
    }
}
