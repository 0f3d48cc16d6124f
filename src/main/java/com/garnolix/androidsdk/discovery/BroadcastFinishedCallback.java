/*
 * Finishes the broadcast discovery task as successful once its ParallelTask of probes reports
 * completion, whatever task and flag that report carries.
 */
package com.garnolix.androidsdk.discovery;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.tasks.BaseTask;

class BroadcastFinishedCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final BroadcastDiscoveryTask task;

    BroadcastFinishedCallback(BroadcastDiscoveryTask i_task) {
        this.task = i_task;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> result) {
        this.task.finish(true);
    }
}
