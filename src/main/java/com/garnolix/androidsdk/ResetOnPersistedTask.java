/*
 * Once data is persisted, clears the running flag, the session token, the pending health check and
 * the analysis id, then reports health check success through the owner's callback.
 */
package com.garnolix.androidsdk;

class ResetOnPersistedTask extends GarnoLixAnalysisHandler.NoOpAnalysisHandler {
    final HealthCheckDoneCallback owner;

    ResetOnPersistedTask(HealthCheckDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataPersisted() {
        owner.api.analysisRunning = false;
        owner.api.sessionToken = null;
        owner.api.healthCheckPending = false;
        // The token was set to null just above, so the realtime client also receives null.
        owner.api.realtimeClient.setSessionToken(owner.api.sessionToken);
        owner.api.httpApi.setAnalysisId(null);
        owner.callback.onResponse(GarnoLixApi.HEALTH_CHECK_SUCCESS);
    }
}
