/*
 * Receives the last known location for a LocationFetcher, copies its fields into the fetcher's
 * locations map and reports that map through the fetcher's callback.
 */
package com.garnolix.androidsdk.helpers;

import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.tasks.OnSuccessListener;

class LocationListener implements OnSuccessListener<Location> {
  final LocationFetcher owner;

  LocationListener(LocationFetcher owner) {
    this.owner = owner;
  }

  private void reportResult() {
    Log2.debug("LocationDetails", "done() called after: "
            + (SystemClock.uptimeMillis() - owner.startTime) + " milliseconds",
        "Result count: " + owner.locations.toString());
    owner.callback.onResponse(owner.locations);
  }

  @Override
  public void onSuccess(Location location) {
    // getLastLocation yields null when no location is known; that case leaves the map empty and
    // never calls back.
    if (location != null) {
      owner.locations.put("altitude", location.getAltitude());
      owner.locations.put("latitude", location.getLatitude());
      owner.locations.put("longitude", location.getLongitude());
      // Floor is always reported as 0, and the float fields are widened to double.
      owner.locations.put("floor", 0d);
      owner.locations.put("course", (double) location.getBearing());
      owner.locations.put("horizontalAccuracy", (double) location.getAccuracy());
      owner.locations.put("speed", (double) location.getSpeed());
      reportResult();
    }
  }
}
