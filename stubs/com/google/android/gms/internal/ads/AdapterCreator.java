// Stand-in for a Google Mobile Ads internal: the mediation adapter creator; none here.
package com.google.android.gms.internal.ads;

public class AdapterCreator {
}
