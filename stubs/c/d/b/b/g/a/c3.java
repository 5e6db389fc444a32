// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.c3): the media content shown in a MediaView (none is played).
package c.d.b.b.g.a;

public class c3 {
    public c3(Object content) {
    }
}
