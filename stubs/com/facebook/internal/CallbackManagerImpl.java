// Stand-in for Facebook's CallbackManagerImpl: callbacks by request code.
package com.facebook.internal;

import android.content.Intent;
import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no onActivityResult, so nothing here dispatches to these callbacks, unlike Facebook's class.
 */
public class CallbackManagerImpl implements CallbackManager {
    /** Callbacks registered for every manager. */
    public static final Map<Integer, CallbackManagerImpl.Callback> staticCallbacks = new HashMap<>();
    /** This manager's callbacks. */
    public final Map<Integer, CallbackManagerImpl.Callback> callbacks = new HashMap<>();

    public interface Callback {
        /** Handles an activity result. */
        boolean onActivityResult(int resultCode, Intent data);
    }
}
