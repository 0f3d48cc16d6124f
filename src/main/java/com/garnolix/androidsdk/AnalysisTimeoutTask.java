package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Log2;

/**
 * Runs when the analysis time limit expires. It reports the end reason before terminating so the
 * "timeout" reason is recorded.
 */
class AnalysisTimeoutTask extends SafeRunnable {
    final GarnoLixApiInternal api;

    AnalysisTimeoutTask(GarnoLixApiInternal garnoLixApiInternal) {
        this.api = garnoLixApiInternal;
    }

    @Override
    public void runTask() {
        Log2.error("ROBIN:", "mAnalysisTimer TIMEOUT KILL THINGS");
        this.api.terminateAnalysis("timeout");
    }
}
