// Stand-in for Google Mobile Ads' VideoController (obfuscated c.d.b.b.a.k) and its VideoLifecycleCallbacks (a_2).
package c.d.b.b.a;

public class k {
    /** Monitor guarding b. */
    public final Object a = new Object();
    /** The video content; null when the ad has no video. */
    public Object b;

    /** Sets the video lifecycle callbacks: no video plays, so they are not kept. */
    public void a(a_2 callbacks) {
    }

    public static class a_2 {
        /** Called when the video ends. */
        public void a() {
        }
    }
}
