// Stand-in for a Google Mobile Ads internal: the process-wide holder of the ads client.
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.ads.ClientApiBroker;

public class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    /** The client broker. */
    public final ClientApiBroker clientApiBroker = new ClientApiBroker();
}
