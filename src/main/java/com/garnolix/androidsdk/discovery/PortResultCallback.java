/*
 * Receives one host's probe result list, stores it on that HostEntry and passes the entry to the
 * owner's recordResult, which sends it and counts it toward finishing the task.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

class PortResultCallback extends GarnoLixCallback<List<Integer>> {
    final LocalDevicePingTask owner;
    final LocalDevicePingTask.HostEntry result;

    PortResultCallback(LocalDevicePingTask owner, LocalDevicePingTask.HostEntry result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResponse(List<Integer> response) {
        this.result.results = response;
        this.owner.recordResult(this.result);
    }
}
