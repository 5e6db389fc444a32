// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.i3): wraps the unified native ad listener (never called: no ad loads).
package c.d.b.b.g.a;

import c.d.b.b.a.n.j;

public class i3 {
    public i3(j.b_2 listener) {
    }
}
