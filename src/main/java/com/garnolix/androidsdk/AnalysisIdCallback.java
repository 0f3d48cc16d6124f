package com.garnolix.androidsdk;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.WifiScanSnapshot;

/**
 * Handles the analysis id reply. The snapshot and config from the earlier step are kept so a retry
 * can reuse them.
 */
class AnalysisIdCallback extends GarnoLixCallback<String> {
    final AnalysisConfig config;
    final GarnoLixApiInternal api;
    final WifiScanSnapshot snapshot;

    AnalysisIdCallback(GarnoLixApiInternal garnoLixApiInternal, WifiScanSnapshot wifiScanSnapshot, AnalysisConfig analysisConfig) {
        this.api = garnoLixApiInternal;
        this.snapshot = wifiScanSnapshot;
        this.config = analysisConfig;
    }

    @Override
    public void onResponse(String sessionToken) {
        if (sessionToken != null) {
            Log2.debug("GarnoLixApi", "getAnalysisId response", sessionToken);
            this.api.startTasks(this.snapshot, this.config, sessionToken);
        } else if (this.api.terminated && this.api.analysisHandler != null) {
            this.api.endAnalysisIfRunning();
        } else {
            // Otherwise the request is retried every 500 ms with no limit here until an id arrives
            // or the analysis is terminated.
            this.api.mainHandler.postDelayed(new AnalysisIdRetryTask(this), 500L);
        }
    }
}
