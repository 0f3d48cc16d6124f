package com.garnolix.androidsdk;

import com.garnolix.androidsdk.discovery.PingBlasterTask;

import java.util.Set;

/**
 * Adds each address in the received set to the ping task. A null set throws when the loop starts,
 * unless the task is null.
 */
class StringSetCallback extends GarnoLixCallback<Set<String>> {
    final GarnoLixApiInternal api;
    final PingBlasterTask pingBlasterTask;

    StringSetCallback(GarnoLixApiInternal garnoLixApiInternal, PingBlasterTask pingBlasterTask) {
        this.api = garnoLixApiInternal;
        this.pingBlasterTask = pingBlasterTask;
    }

    @Override
    public void onResponse(Set<String> set) {
        if (this.pingBlasterTask != null) {
            for (String address : set) {
                this.pingBlasterTask.addAddress(address);
            }
        }
    }
}
