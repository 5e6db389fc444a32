// Stand-in for Glide's Transition (obfuscated c.b.a.p.i.d_2); none is run, targets get null.
package c.b.a.p.i;

public interface d_2<R> {
}
