// Stand-in for compiler-made enum helpers (obfuscated b.g.a.g): a = ordinal of an ordinal+1 value; d = Facebook's request code for it.
package b.g.a;

public final class g {
    /** The ordinal of a value stored as ordinal + 1. */
    public static int a(int value) {
        return value - 1;
    }

    /** Facebook RequestCodeOffset.toRequestCode: 0xface plus the ordinal (d(1), Login, is 64206). */
    public static int d(int value) {
        return 0xface + (value - 1);
    }
}
