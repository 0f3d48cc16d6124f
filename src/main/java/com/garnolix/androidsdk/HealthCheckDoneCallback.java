package com.garnolix.androidsdk;

import android.util.Pair;

import com.garnolix.androidsdk.tasks.BaseTask;

/**
 * Runs when the health check tasks end: cancels the pending timers, marks the result ready to
 * submit and reports back.
 */
class HealthCheckDoneCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final GarnoLixApiInternal api;
    final GarnoLixCallback callback;

    HealthCheckDoneCallback(GarnoLixApiInternal api, GarnoLixCallback cb) {
        this.api = api;
        callback = cb;
    }

    /**
     * The Boolean in the pair is never read, so these steps run the same whether the task reported
     * success or failure.
     */
    @Override
    public void onResponse(Pair<BaseTask, Boolean> result) {
        // Both posted runnables are removed first so a late timeout or retry cannot fire after
        // success.
        api.mainHandler.removeCallbacks(api.timeoutRunnable);
        api.mainHandler.removeCallbacks(api.progressRunnable);
        api.realtimeClient.sendComplete();
        // Queues a reset that runs when pending data is persisted.
        api.pendingPersistHandlers.add(new ResetOnPersistedTask(this));
        // Set before either callback runs, so anything they trigger already sees the result as
        // ready to submit.
        api.healthCheckPending = true;
        // Code 1 is reported before checkHealthCheck is called.
        callback.onResponse(GarnoLixApi.HEALTH_CHECK_COMPLETE_SENDING_DATA);
        api.checkHealthCheck(callback);
    }

}
