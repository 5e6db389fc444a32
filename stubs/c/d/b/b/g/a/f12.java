// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.f12): the client broker; nothing to hold here.
package c.d.b.b.g.a;

public class f12 {
}
