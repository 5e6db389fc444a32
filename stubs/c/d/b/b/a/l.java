// Stand-in for Google Mobile Ads' VideoOptions (obfuscated c.d.b.b.a.l) and its Builder (a_2); no video plays.
package c.d.b.b.a;

public class l {
    public static class a_2 {
        /** Start muted. */
        public boolean a;

        public l a() {
            return new l();
        }
    }
}
