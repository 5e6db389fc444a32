// Stand-in for Facebook's Profile (obfuscated c.c.c0): there is one while an account is signed in.
package c.c;

public class c0 {
    /** The current profile, or null when nobody is signed in. */
    public static c0 b() {
        return a_2.b() == null ? null : new c0();
    }
}
