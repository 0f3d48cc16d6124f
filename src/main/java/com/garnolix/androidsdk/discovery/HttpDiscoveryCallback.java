/*
 * Stores the discovered servers in the owning task and ends it as a success. If the task was
 * cancelled, it ends it as failed without storing anything.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.LocalServerFinder;

import java.util.List;

class HttpDiscoveryCallback extends GarnoLixCallback<List<LocalServerFinder.ServerInfo>> {
    final HttpDeviceDiscoveryTask owner;

    HttpDiscoveryCallback(HttpDeviceDiscoveryTask task) {
        this.owner = task;
    }

    @Override
    public void onResponse(List<LocalServerFinder.ServerInfo> results) {
        if (this.owner.isCancelled()) {
            this.owner.finish(false);
            return;
        }
        // results must be non-null here, since its size is logged before it is stored.
        Log2.debug("HTTPDeviceDiscoveryTask", "complete: " + results.size());
        this.owner.results = results;
        this.owner.finish(true);
    }
}
