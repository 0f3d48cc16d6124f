/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
 * which is not on the build's classpath). Only getLastLocation(), answered from the platform
 * LocationManager: the newest last known fix of any provider, or null when there is none.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }
}
