// Stand-in for Play services' GoogleApiAvailability: services are always reported available.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS; the real one checks installed Play services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        Log.d("GoogleApiAvailability", "isGooglePlayServicesAvailable " + ConnectionResult.SUCCESS);
        return ConnectionResult.SUCCESS;
    }
}
