// Stand-in for Facebook's Profile (obfuscated c.c.c0): the signed-in account that the facebook.* properties name.
package c.c;

public class c0 {
    public final String id;
    public final String name;

    public c0(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current profile, or null when nobody is signed in. */
    public static c0 b() {
        a_2 token = a_2.b();
        return token == null ? null : new c0(token.userId, System.getProperty("facebook.name"));
    }
}
