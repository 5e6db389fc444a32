// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.t02): wraps the AdListener.
package c.d.b.b.g.a;

import c.d.b.b.a.b_2;

public class t02 {
    public final b_2 a;

    public t02(b_2 listener) {
        a = listener;
    }
}
