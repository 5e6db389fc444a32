// Stand-in for Glide's DrawableCrossFadeFactory (obfuscated c.b.a.p.i.a_2); images appear without animation.
package c.b.a.p.i;

public class a_2 {

    /** (duration in ms, cross-fade enabled). */
    public a_2(int duration, boolean crossFade) {
    }
}
