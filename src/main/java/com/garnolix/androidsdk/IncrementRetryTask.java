package com.garnolix.androidsdk;

/**
 * Counts one more retry, then retries the analysis with the same handler.
 */
class IncrementRetryTask extends SafeRunnable {
    final GarnoLixApiInternal api;
    final GarnoLixAnalysisHandler handler;

    IncrementRetryTask(GarnoLixApiInternal api, GarnoLixAnalysisHandler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void runTask() {
        // The count goes up before the retry so tryStartAnalysis sees the new value.
        ++api.connectAttempts;
        api.tryStartAnalysis(handler);
    }
}
