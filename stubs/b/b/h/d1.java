// Stand-in for appcompat's VectorEnabledTintResources under its obfuscated name b.b.h.d1: the vectors-from-resources switch.
package b.b.h;

/** The app sets a (compat vectors from resources) only below API 21; the framework draws vectors itself. */
public class d1 {
    public static boolean a;
}
