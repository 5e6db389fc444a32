// Stand-in for Glide's DrawableTransitionOptions (obfuscated c.b.a.l.q.e.c_2); the transition is not animated.
package c.b.a.l.q.e;

public class c_2 {

    /** withCrossFade(factory). */
    public static c_2 b(c.b.a.p.i.a_2 factory) {
        return new c_2();
    }
}
