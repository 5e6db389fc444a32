// Stand-in for Volley's Response under its obfuscated name: holds the listener interfaces (b/b_2 Listener, a/a_2 ErrorListener).
package c.a.c;

public class p {

    /** Listener: gets the parsed answer. */
    public interface b<T> {
        void a(T response);
    }

    /** The same Listener under its second name. */
    public interface b_2<T> extends b<T> {
    }

    /** ErrorListener: gets the failure. */
    public interface a {
        void a(t error);
    }

    /** The same ErrorListener under its second name. */
    public interface a_2 extends a {
    }
}
