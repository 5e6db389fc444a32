// Stand-in for Google Mobile Ads' NativeAdOptions (obfuscated c.d.b.b.a.n.c_2) and its Builder (a_2); no ad loads.
package c.d.b.b.a.n;

import c.d.b.b.a.l;

public class c_2 {
    public static class a_2 {
        /** The video options. */
        public l d;

        public c_2 a() {
            return new c_2();
        }
    }
}
