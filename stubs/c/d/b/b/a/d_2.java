// Stand-in for Google Mobile Ads' AdRequest (obfuscated c.d.b.b.a.d_2) and its Builder (a_2).
package c.d.b.b.a;

public class d_2 {
    public static class a_2 {
        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
