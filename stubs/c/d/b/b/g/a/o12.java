// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.o12): the process-wide holder of the ads client.
package c.d.b.b.g.a;

public class o12 {
    public static final o12 a = new o12();

    /** The client broker. */
    public final f12 c_4 = new f12();
}
