// Stand-in for Facebook's LoginManager (obfuscated com.facebook.login.u).
package com.facebook.login;

import c.c.a_2;

public class u {
    private static final u instance = new u();

    public static u b() {
        return instance;
    }

    /** Logs out: the current token is forgotten. */
    public void d() {
        a_2.signOut();
    }
}
