// Stand-in for Glide's CustomTarget (obfuscated c.b.a.p.h.c_2): a target of the image's own size.
package c.b.a.p.h;

public abstract class c_2<Z> implements h<Z> {
}
