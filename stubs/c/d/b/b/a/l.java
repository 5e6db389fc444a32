// Stand-in for Google Mobile Ads' VideoOptions (obfuscated c.d.b.b.a.l) and its Builder (a_2).
package c.d.b.b.a;

public class l {
    public final boolean startMuted;

    public l(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        /** Start muted. */
        public boolean a;

        public l a() {
            return new l(a);
        }
    }
}
