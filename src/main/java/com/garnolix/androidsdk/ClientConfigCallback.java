package com.garnolix.androidsdk;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.WifiScanSnapshot;

import org.json.JSONObject;

/**
 * Handles the client config reply: a non-null reply starts the analysis, and a null reply either
 * ends a terminated analysis or schedules another config request.
 */
class ClientConfigCallback extends GarnoLixCallback<JSONObject> {
    final GarnoLixApiInternal api;
    final GarnoLixAnalysisHandler analysisHandler;
    final WifiScanSnapshot snapshot;

    ClientConfigCallback(GarnoLixApiInternal garnoLixApiInternal, GarnoLixAnalysisHandler garnoLixAnalysisHandler, WifiScanSnapshot wifiScanSnapshot) {
        this.api = garnoLixApiInternal;
        this.analysisHandler = garnoLixAnalysisHandler;
        this.snapshot = wifiScanSnapshot;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            AnalysisConfig analysisConfig = new AnalysisConfig();
            analysisConfig.load(jsonObject);
            // The quick-scan flag is recorded on the session in both branches, so the session
            // always carries an explicit true or false.
            if (this.api.quickAnalysis) {
                this.api.realtimeClient.putInfoFlag("isQuickScan", true);
                analysisConfig.applyQuickScan();
            } else {
                this.api.realtimeClient.putInfoFlag("isQuickScan", false);
            }
            this.api.startAnalysis(this.analysisHandler, this.snapshot, analysisConfig);
            return;
        }
        // A null reply after termination ends the analysis instead of retrying, so a stopped
        // analysis does not keep requesting config.
        if (this.api.terminated && this.api.analysisHandler != null) {
            this.api.endAnalysisIfRunning();
            return;
        }
        // The retry counter grows on every null reply. This class never resets it and never caps
        // it.
        this.api.connectAttempts++;
        // The retry runs 100 ms later on the api handler rather than recursing inside this
        // callback.
        this.api.mainHandler.postDelayed(new ReconnectTask(this), 100L);
    }
}
