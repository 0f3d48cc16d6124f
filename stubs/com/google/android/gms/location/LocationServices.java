/*
 * Stand-in for com.google.android.gms.location.LocationServices (play-services-location, which is
 * not on the build's classpath). Only getFusedLocationProviderClient(Context), as LocationFetcher
 * calls it.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
