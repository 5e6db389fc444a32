// Stand-in for Facebook's FacebookException (obfuscated c.c.m).
package c.c;

public class m extends RuntimeException {
    public m(String message) {
        super(message);
    }
}
