/*
 * Handles the responses from one broadcast probe. If the probe's child task was cancelled, the
 * child finishes unsuccessfully and nothing is reported. Otherwise each response is sent to the
 * client with its port as text and stored by address in the parent's discoveredDevices.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.BroadcastDiscovery;

import java.util.Collection;

class BroadcastResultsCallback extends GarnoLixCallback<Collection<BroadcastDiscovery.DiscoveryResponse>> {
    final BroadcastDiscoveryTask.BroadcastDiscoveryThread thread;

    BroadcastResultsCallback(BroadcastDiscoveryTask.BroadcastDiscoveryThread i_thread, BroadcastDiscoveryTask i_task) {
        this.thread = i_thread;
        this.task = i_task;
    }

    final BroadcastDiscoveryTask task;

    @Override
    public void onResponse(Collection<BroadcastDiscovery.DiscoveryResponse> discoveryResponses) {
        if(thread.isCancelled()) {
            thread.finish(false);
            return;
        }

        for (BroadcastDiscovery.DiscoveryResponse response : discoveryResponses) {
            // The port is turned into a string by concatenation, so 1900 is sent as "1900".
            this.task.getClient().sendBroadcastResult(response.address, ""+response.port, response.data);
            this.task.discoveredDevices.put(response.address, response);
        }

        this.thread.finish(true);
    }
}
