package com.garnolix.androidsdk;

import android.util.Pair;

import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.tasks.BaseTask;

/**
 * Runs when the parallel task set ends and decides whether to finish the analysis or schedule a
 * retry.
 */
class OuterParallelCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final String sessionToken;
    final GarnoLixApiInternal api;

    OuterParallelCallback(GarnoLixApiInternal garnoLixApiInternal, String sessionToken) {
        this.api = garnoLixApiInternal;
        this.sessionToken = sessionToken;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> pair) {
        boolean success = pair.second;
        GarnoLixAnalysisHandler garnoLixAnalysisHandler = this.api.analysisHandler;
        Log2.info("GarnoLixApi", "outerParallel finished success? " + success + " mTerminated? " + this.api.terminated);
        // Finishes on success, on termination, or when the realtime client never connected in this
        // session. Otherwise it retries after 5 seconds.
        if (success || this.api.terminated || !this.api.realtimeClient.hasConnectedInSession(this.sessionToken)) {
            this.api.endAnalysisIfRunning();
        } else {
            this.api.mainHandler.postDelayed(new ParallelRetryTask(this, garnoLixAnalysisHandler), 5000);
        }
        // Cleared after the decision is made, so a termination affects only this round and the
        // next round starts unterminated.
        this.api.terminated = false;
    }
}
