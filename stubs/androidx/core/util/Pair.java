// Stand-in for androidx's core Pair.
package androidx.core.util;

/** Two values. */
public class Pair<F, S> {
    /**
     * Compares by identity, unlike androidx.
     */
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
