package com.garnolix.androidsdk;

/**
 * Takes the reply to the health check submission; a null result ends the flow with code 4.
 */
class HealthCheckSubmitCallback extends GarnoLixCallback<String> {
    final GarnoLixApiInternal api;
    final GarnoLixCallback callback;

    HealthCheckSubmitCallback(GarnoLixApiInternal api, GarnoLixCallback cb) {
        this.api = api;
        callback = cb;
    }

    @Override
    public void onResponse(String result) {
        if (result == null) {
            // Ready is set even on failure so later steps are not left blocked.
            api.healthCheckPending = true;
            callback.onResponse(GarnoLixApi.HEALTH_CHECK_ERROR_NO_INTERNET_RETRY_REQUIRED);
            return;
        }
        // On success nothing is reported to callback here; only the analysis id is stored.
        api.httpApi.setAnalysisId(result);
    }
}
