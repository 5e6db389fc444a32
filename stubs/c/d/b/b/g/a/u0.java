// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.u0): carries the native ad options (unused: no ad loads).
package c.d.b.b.g.a;

import c.d.b.b.a.n.c_2;

public class u0 {
    public u0(c_2 options) {
    }
}
