// Stand-in for Google Mobile Ads' UnifiedNativeAd (obfuscated c.d.b.b.a.n.j) and its loaded listener (b_2).
package c.d.b.b.a.n;

import c.d.b.b.a.k;

public abstract class j {
    /** Destroys the ad. */
    public abstract void a();
    /** Advertiser. */
    public abstract String b();
    /** Body text. */
    public abstract String c();
    /** Call to action. */
    public abstract String d();
    /** Price. */
    public abstract String e();
    /** Star rating. */
    public abstract Double f();
    /** Store. */
    public abstract String g();
    /** Video controller. */
    public abstract k h();

    public interface b_2 {
        /** Called with a loaded ad (never, under the "no fill" stand-in). */
        void a(j ad);
    }
}
