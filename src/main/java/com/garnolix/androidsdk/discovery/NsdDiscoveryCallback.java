/*
 * Stores the service type list found by MdnsDiscovery on the NsdDiscoveryTask and finishes it
 * successfully, without checking for cancellation.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

class NsdDiscoveryCallback extends
        GarnoLixCallback<List<String>> {
  final NsdDiscoveryTask task;

  NsdDiscoveryCallback(final NsdDiscoveryTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onResponse(final List<String> result) {
    task.services = result;
    task.finish(true);
  }
}
