package com.garnolix.androidsdk;

import com.garnolix.androidsdk.discovery.PingBlasterTask;

import java.util.Set;

/**
 * Adds each address in the received set to the ping task. A null set throws when the loop starts,
 * unless the task is null.
 */
class StringSetCallback extends GarnoLixCallback<Set<String>> {
    final GarnoLixApiInternal api;
    final PingBlasterTask list;

    StringSetCallback(GarnoLixApiInternal garnoLixApiInternal, PingBlasterTask ipAddressList) {
        this.api = garnoLixApiInternal;
        this.list = ipAddressList;
    }

    @Override
    public void onResponse(Set<String> set) {
        if (this.list != null) {
            for (String ipAddressList : set) {
                this.list.addAddress(ipAddressList);
            }
        }
    }
}
