// Stand-in for Facebook's LoginResult (obfuscated com.facebook.login.w).
package com.facebook.login;

import c.c.a_2;

public class w {
    private final a_2 token;

    public w(a_2 token) {
        this.token = token;
    }

    /** The access token. */
    public a_2 a() {
        return token;
    }
}
