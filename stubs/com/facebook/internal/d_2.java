// Stand-in for Facebook's CallbackManagerImpl (obfuscated com.facebook.internal.d_2): callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class d_2 implements c.c.g {
    /** Callbacks registered for every manager. */
    public static final Map<Integer, a_2> a = new HashMap<>();
    /** This manager's callbacks. */
    public final Map<Integer, a_2> b = new HashMap<>();

    public interface a_2 {
        /** Handles an activity result. */
        boolean a(int resultCode, Intent data);
    }
}
