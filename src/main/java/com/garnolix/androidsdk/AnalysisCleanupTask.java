package com.garnolix.androidsdk;

import com.garnolix.androidsdk.discovery.PingBlasterTask;

/**
 * Stops the health check and its progress updates, then cancels every ping.
 */
class AnalysisCleanupTask extends SafeRunnable {
    final GarnoLixApiInternal api;
    final PingBlasterTask result;

    AnalysisCleanupTask(GarnoLixApiInternal garnoLixApiInternal, PingBlasterTask pingListTask) {
        this.api = garnoLixApiInternal;
        this.result = pingListTask;
    }

    @Override
    public void runTask() {
        // Removing the callbacks before cancelling the pings keeps any queued health check or
        // progress runnable from running after cleanup.
        this.api.mainHandler.removeCallbacks(this.api.healthCleanupRunnable);
        this.api.mainHandler.removeCallbacks(this.api.healthProgressRunnable);
        this.result.cancelAll();
    }
}
