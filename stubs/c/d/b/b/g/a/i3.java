// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.i3): wraps the unified native ad listener.
package c.d.b.b.g.a;

import c.d.b.b.a.n.j;

public class i3 {
    public final j.b_2 a;

    public i3(j.b_2 listener) {
        a = listener;
    }
}
