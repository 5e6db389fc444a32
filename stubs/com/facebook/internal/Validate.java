// Stand-in for Facebook's Validate.
package com.facebook.internal;

public class Validate {
    /** Throws a NullPointerException when arg is null. */
    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
