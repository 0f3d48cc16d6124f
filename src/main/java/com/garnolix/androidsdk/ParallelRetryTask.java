package com.garnolix.androidsdk;

/**
 * Retries the analysis after a failed parallel run, but only if the analysis is still running and
 * has not been terminated.
 */
class ParallelRetryTask extends SafeRunnable {
    final GarnoLixAnalysisHandler analysisHandler;
    final OuterParallelCallback parent;

    ParallelRetryTask(OuterParallelCallback outerParallelCallback, GarnoLixAnalysisHandler garnoLixAnalysisHandler) {
        this.parent = outerParallelCallback;
        this.analysisHandler = garnoLixAnalysisHandler;
    }

    @Override
    public void runTask() {
        // Locks the api object so the state check and the retry happen without other code holding
        // that lock running in between.
        synchronized (this.parent.api) {
            if (!this.parent.api.terminated && this.parent.api.analysisRunning) {
                this.parent.api.tryStartAnalysis(this.analysisHandler);
            }
        }
    }
}
