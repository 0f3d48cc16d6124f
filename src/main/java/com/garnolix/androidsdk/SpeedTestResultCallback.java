package com.garnolix.androidsdk;

import android.util.Pair;

import com.garnolix.androidsdk.tasks.BaseTask;
import com.garnolix.androidsdk.discovery.SpeedTestTask;

/**
 * When the speed test task ends, passes its speeds to the speed test callback. The success flag
 * is ignored.
 */
class SpeedTestResultCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final GarnoLixApiInternal api;
    /**
     * The speeds always come from this task; pair.first is not read, so this must be the task the
     * callback was attached to.
     */
    final SpeedTestTask speedTestTask;

    SpeedTestResultCallback(GarnoLixApiInternal garnoLixApiInternal, SpeedTestTask speedTestTask) {
        this.api = garnoLixApiInternal;
        this.speedTestTask = speedTestTask;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> pair) {
        // Throws if no speed test callback has been set. The exception is caught only if this runs
        // through a SafeRunnable.
        this.api.speedTestCallback.onResponse(this.speedTestTask.getSpeeds());
    }
}
