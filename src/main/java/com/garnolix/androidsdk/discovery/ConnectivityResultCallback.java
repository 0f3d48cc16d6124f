/*
 * Receives the list of connectivity check results, logs how many arrived and sends them to the
 * client unless the task was cancelled; the task finishes as successful only when they were sent.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.ConnectivityChecker;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;

class ConnectivityResultCallback extends GarnoLixCallback<List<ConnectivityChecker.CheckResult>> {
    final ConnectivityCheckTask task;

    ConnectivityResultCallback(ConnectivityCheckTask i_task) {
        this.task = i_task;
    }

    @Override
    public void onResponse(List<ConnectivityChecker.CheckResult> checkResults) {
        // Logged before the cancellation check, so the count appears even for a cancelled task.
        Log2.debug("ConnectivityTask", "complete: " + checkResults.size());

        if(this.task.isCancelled()) {
            this.task.finish(false);
            return;
        }

        this.task.getClient().sendConnectivityCheckResult(checkResults);
        this.task.finish(true);
    }
}
