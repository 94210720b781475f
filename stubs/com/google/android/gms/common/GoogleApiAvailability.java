// Stand-in for gms.common (com.google.android.gms.common.GoogleApiAvailability): Play services count as available.
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private GoogleApiAvailability() {}

    public static GoogleApiAvailability getInstance() { return instance; }

    /**
     * Always SUCCESS here, unlike the real device check.
     */
    public int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }
}
