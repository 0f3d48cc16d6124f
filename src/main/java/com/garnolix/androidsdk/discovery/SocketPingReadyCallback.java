/*
 * Runs once SocketPingProbe has prepared its probe. It starts the returned task and records on the
 * host entry whether the host is reachable, replacing the true that hitNextBatch set beforehand.
 */
package com.garnolix.androidsdk.discovery;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Task;

class SocketPingReadyCallback extends GarnoLixCallback<Pair<Task, Boolean>> {
    final LocalDevicePingTask owner;
    final LocalDevicePingTask.HostEntry result;

    SocketPingReadyCallback(LocalDevicePingTask owner, LocalDevicePingTask.HostEntry result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResponse(Pair<Task, Boolean> response) {
        response.first.start();
        this.result.reachable = response.second.booleanValue();
    }
}
