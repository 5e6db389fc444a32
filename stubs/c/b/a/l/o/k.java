// Stand-in for Glide's DiskCacheStrategy (obfuscated c.b.a.l.o.k); nothing is cached.
package c.b.a.l.o;

public class k {
    /** NONE. */
    public static final k a = new k();
}
