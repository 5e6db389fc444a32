// Stand-in for Glide's DataSource (obfuscated c.b.a.l.a_2): where a loaded image came from.
package c.b.a.l;

public enum a_2 {
    LOCAL, REMOTE
}
