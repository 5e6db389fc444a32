// Stand-in for Glide's GlideException (obfuscated c.b.a.l.o.r): why a load failed.
package c.b.a.l.o;

public class r extends Exception {

    public r(String message, Throwable cause) {
        super(message, cause);
    }
}
