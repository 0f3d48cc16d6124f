package com.garnolix.androidsdk;

import android.util.Pair;

import com.garnolix.androidsdk.tasks.BaseTask;
import com.garnolix.androidsdk.discovery.SpeedTestTask;

/**
 * When the parallel tasks end, passes the speed test's speeds to the speed test callback. The
 * success flag is ignored.
 */
class ParallelResultCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final GarnoLixApiInternal api;
    final SpeedTestTask result;

    ParallelResultCallback(GarnoLixApiInternal garnoLixApiInternal, SpeedTestTask speedTestTask) {
        this.api = garnoLixApiInternal;
        this.result = speedTestTask;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> pair) {
        // Throws if no speed test callback has been set. The exception is caught only if this runs
        // through a SafeRunnable.
        this.api.speedTestCallback.onResponse(this.result.getSpeeds());
    }
}
