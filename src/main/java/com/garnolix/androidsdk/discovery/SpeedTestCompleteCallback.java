/*
 * Finishes the speed test task when the tester signals completion, as successful unless the task
 * was cancelled meanwhile.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

class SpeedTestCompleteCallback extends GarnoLixCallback<Void> {
    final SpeedTestTask task;

    SpeedTestCompleteCallback(SpeedTestTask i_task) {
        this.task = i_task;
    }

    @Override
    public void onResponse(Void aVoid) {
        if(task.isCancelled()) {
            task.finish(false);
        }
        else {
            task.finish(true);
        }
    }
}
