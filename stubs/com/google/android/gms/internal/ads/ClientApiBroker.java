// Stand-in for a Google Mobile Ads internal: the client broker; nothing to hold here.
package com.google.android.gms.internal.ads;

public class ClientApiBroker {
}
