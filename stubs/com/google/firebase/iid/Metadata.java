// Stand-in for Firebase Instance ID's Metadata.
package com.google.firebase.iid;

import android.content.Context;

public class Metadata {
    /** The default sender id of the app: this device's own token source has one fixed sender. */
    public static String getDefaultSenderId(Context app) {
        // Fixed here, not read from the app's configuration.
        return "local";
    }
}
