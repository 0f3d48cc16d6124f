/*
 * Receives the location map from LocationFetcher for a LocationTask. A cancelled task finishes as
 * failed; otherwise the map is stored on the task, sent to the client, and the task finishes
 * successfully.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Map;

// propagate latest location results to client
class LocationCallback extends GarnoLixCallback<Map<String, Double>> {
  final LocationTask task;

  LocationCallback(final LocationTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onResponse(final Map<String, Double> result) {
    if (task.isCancelled()) {
      task.finish(false);
    } else {
      task.locations = result;
      task.getClient().sendLocationResult(task.locations);
      task.finish(true);
    }
  }
}
