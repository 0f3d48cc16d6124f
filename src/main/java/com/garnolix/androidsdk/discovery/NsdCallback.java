/*
 * Receives the resolved NSD services for an NsdTask. Unless the task is cancelled, it stores the
 * set, sends each service to the client, signals onAnalysisStart and finishes the task
 * successfully.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.NsdWrapper;

import java.util.Set;

class NsdCallback extends
        GarnoLixCallback<Set<NsdWrapper.NsdServiceInfo>> {
  final NsdTask task;

  NsdCallback(final NsdTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onResponse(final Set<NsdWrapper.NsdServiceInfo> result) {
    if (task.isCancelled()) {
      task.finish(false);
    } else {
      Log2.debug("NsdTask", "complete: " + result.size());
      task.services = result;
      for (final NsdWrapper.NsdServiceInfo info : result) {
        task.getClient().sendMdnsQueryResult(info);
      }
      // Reached only after every service in the set has been sent, and before finish.
      task.getClient().onAnalysisStart();
      task.finish(true);
    }
  }
}
