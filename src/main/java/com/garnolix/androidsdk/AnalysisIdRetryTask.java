package com.garnolix.androidsdk;

/**
 * Asks for the analysis id again with the same snapshot and config as the failed attempt.
 */
class AnalysisIdRetryTask extends SafeRunnable {
    final AnalysisIdCallback outer;

    AnalysisIdRetryTask(AnalysisIdCallback analysisIdCallback) {
        this.outer = analysisIdCallback;
    }

    @Override
    public void runTask() {
        this.outer.api.requestAnalysisId(this.outer.snapshot, this.outer.config);
    }
}
