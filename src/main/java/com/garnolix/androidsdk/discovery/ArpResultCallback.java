/*
 * Takes the ARP scan's address-to-MAC map and optionally masks the MAC values, then stores the map
 * on the task, sends it to the client and finishes. A cancelled task finishes unsuccessfully and
 * keeps nothing.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Map;

class ArpResultCallback extends GarnoLixCallback<Map<String, String>> {
    final ARPDiscoveryTask task;

    ArpResultCallback(ARPDiscoveryTask i_task) {
        this.task = i_task;
    }

    @Override
    public void onResponse(Map<String, String> results) {
        if(task.isCancelled()) {
            task.finish(false);
            return;
        }

        if (this.task.settings.isMaskMacAddresses()) {
            for (String key : results.keySet()) {
                // Keeps the first nine characters and zeroes the rest, so "aa:bb:cc:dd:ee:ff"
                // becomes "aa:bb:cc:00:00:00"; only existing keys are overwritten.
                results.put(key, results.get(key).substring(0, 9) + "00:00:00");
            }
        }

        this.task.arpResults = results;
        this.task.getClient().sendArpCacheResult(this.task.arpResults);
        this.task.finish(true);
    }
}
