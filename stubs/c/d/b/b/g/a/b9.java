// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.b9): the mediation adapter creator; none here.
package c.d.b.b.g.a;

public class b9 {
}
