package com.garnolix.androidsdk;

import com.garnolix.androidsdk.discovery.PingBlasterTask;

/**
 * Stops the health check and its progress updates, then cancels every ping.
 */
class AnalysisCleanupTask extends SafeRunnable {
    final GarnoLixApiInternal api;
    final PingBlasterTask pingBlasterTask;

    AnalysisCleanupTask(GarnoLixApiInternal garnoLixApiInternal, PingBlasterTask pingBlasterTask) {
        this.api = garnoLixApiInternal;
        this.pingBlasterTask = pingBlasterTask;
    }

    @Override
    public void runTask() {
        // Removing the callbacks before cancelling the pings keeps any queued health check or
        // progress runnable from running after cleanup.
        this.api.mainHandler.removeCallbacks(this.api.healthCleanupRunnable);
        this.api.mainHandler.removeCallbacks(this.api.healthProgressRunnable);
        this.pingBlasterTask.cancelAll();
    }
}
