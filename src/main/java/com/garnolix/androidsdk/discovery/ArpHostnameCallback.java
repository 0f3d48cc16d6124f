/*
 * Receives the address-to-host-names map from a reverse lookup and sends it to the client unless
 * the owning task was cancelled meanwhile; the task finishes as successful only in that case.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;
import java.util.Map;

class ArpHostnameCallback extends GarnoLixCallback<Map<String, List<String>>> {
    final ARPHostnameQueryTask task;

    ArpHostnameCallback(ARPHostnameQueryTask i_task) {
        this.task = i_task;
    }

    @Override
    public void onResponse(Map<String, List<String>> result) {
        if(task.isCancelled()) {
            task.finish(false);
            return;
        }

        this.task.getClient().sendIpToHostnameResult(result);
        this.task.finish(true);
    }
}
