// Stand-in for appcompat's VectorEnabledTintResources: the vectors-from-resources switch.
package androidx.appcompat.widget;

/** The app sets a (compat vectors from resources) only below API 21; the framework draws vectors itself. */
public class VectorEnabledTintResources {
    public static boolean sCompatVectorFromResourcesEnabled;
}
