/*
 * Reads the device's last known location once through the fused location provider and hands it to
 * a LocationListener, which fills the shared locations map and calls the callback. start records
 * the start time used by that listener's timing log. It then requests the location only if a
 * location permission is held.
 */
package com.garnolix.androidsdk.helpers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashMap;
import java.util.Map;

public class LocationFetcher {
  final GarnoLixCallback<Map<String, Double>> callback;
  final Map<String, Double> locations = new HashMap<>();
  private FusedLocationProviderClient client;

  protected Context context;

  long startTime;

  public LocationFetcher(Context context, GarnoLixCallback<Map<String, Double>> callback) {
    this.callback = callback;
    this.context = context;
    client = LocationServices.getFusedLocationProviderClient(this.context);
  }

  @TargetApi(Build.VERSION_CODES.M)
  private boolean hasPermission() {
    // Below Marshmallow, permissions are granted at install time; from Marshmallow on, either fine
    // or coarse location is enough.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  private void requestLocation() {
    // Without permission nothing is requested, and the callback never fires.
    if (hasPermission()) {
      client.getLastLocation().addOnSuccessListener(new LocationListener(this));
    }
  }

  public void start() {
    startTime = SystemClock.uptimeMillis();
    requestLocation();
  }
}
