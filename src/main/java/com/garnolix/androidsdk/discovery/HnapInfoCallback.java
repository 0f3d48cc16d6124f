/*
 * Receives the HNAP query results for one host. Unless the task was cancelled, it sends them under
 * the task's host name and ends the task.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.HnapClient;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;

class HnapInfoCallback extends GarnoLixCallback<List<HnapClient.HnapResult>> {
    final HnapInformationTask owner;

    HnapInfoCallback(HnapInformationTask task) {
        this.owner = task;
    }

    @Override
    public void onResponse(List<HnapClient.HnapResult> details) {
        // A cancelled task ends as failed, and its results are dropped.
        if (this.owner.isCancelled()) {
            this.owner.finish(false);
            return;
        }
        Log2.info("HNAPInformationTask", "Done? " + details);
        // A task that is already done sends nothing but is still finished as a success.
        if (!this.owner.isDone()) {
            this.owner.getClient().sendHnapResults(this.owner.hostName, details);
        }
        this.owner.finish(true);
    }
}
