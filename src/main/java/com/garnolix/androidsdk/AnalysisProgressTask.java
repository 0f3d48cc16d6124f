package com.garnolix.androidsdk;

import android.os.SystemClock;

/**
 * Reports analysis progress and keeps rescheduling itself until the analysis stops running.
 */
class AnalysisProgressTask extends SafeRunnable {
    final GarnoLixApiInternal api;

    AnalysisProgressTask(GarnoLixApiInternal garnoLixApiInternal) {
        this.api = garnoLixApiInternal;
    }

    @Override
    public void runTask() {
        if (this.api.analysisRunning) {
            float elapsedRealtime = (float) (SystemClock.elapsedRealtime() - this.api.analysisStartTime);
            // Progress is elapsed time divided by the expected duration and is not capped, for
            // example 45000 ms of a 30000 ms duration gives 1.5 and 45 seconds.
            this.api.analysisHandler.onAnalysisProgress(elapsedRealtime / this.api.analysisTimeoutMillis, (int) (elapsedRealtime / 1000.0f));
            // reschedule after a random 100-500 ms
            this.api.mainHandler.postDelayed(this.api.progressRunnable, ((long) (Math.random() * 400.0d)) + 100);
        }
    }
}
