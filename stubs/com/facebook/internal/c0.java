// Stand-in for Facebook's Validate (obfuscated com.facebook.internal.c0).
package com.facebook.internal;

public class c0 {
    /** Throws a NullPointerException when arg is null. */
    public static void c(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
