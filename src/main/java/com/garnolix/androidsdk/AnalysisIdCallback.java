package com.garnolix.androidsdk;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.WifiScanSnapshot;

/**
 * Handles the analysis id reply. The snapshot and config from the earlier step are kept so a retry
 * can reuse them.
 */
class AnalysisIdCallback extends GarnoLixCallback<String> {
    final AnalysisConfig result;
    final GarnoLixApiInternal api;
    final WifiScanSnapshot helper;

    AnalysisIdCallback(GarnoLixApiInternal garnoLixApiInternal, WifiScanSnapshot wifiScanSnapshot, AnalysisConfig analysisConfig) {
        this.api = garnoLixApiInternal;
        this.helper = wifiScanSnapshot;
        this.result = analysisConfig;
    }

    @Override
    public void onResponse(String str) {
        if (str != null) {
            Log2.debug("GarnoLixApi", "getAnalysisId response", str);
            this.api.onAnalysisIdReceived(this.helper, this.result, str);
        } else if (this.api.mTerminated && this.api.mAnalysisHandler != null) {
            this.api.finishAnalysis();
        } else {
            // Otherwise the request is retried every 500 ms with no limit here until an id arrives
            // or the analysis is terminated.
            this.api.mHandler.postDelayed(new AnalysisIdRetryTask(this), 500L);
        }
    }
}
