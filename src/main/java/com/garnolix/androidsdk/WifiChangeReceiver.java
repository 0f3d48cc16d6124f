package com.garnolix.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.tasks.BaseTask;

/**
 * Watches WiFi changes. Losing the connection or moving to another SSID aborts the session and
 * cancels every running task.
 */
class WifiChangeReceiver extends SafeReceiver {
    final GarnoLixApiInternal api;

    WifiChangeReceiver(GarnoLixApiInternal garnoLixApiInternal) {
        this.api = garnoLixApiInternal;
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // getSSID usually returns the name in double quotes, so networkSsid must be stored in the
        // same form or this comparison always fails.
        if (connectionInfo == null || !this.api.networkSsid.equals(connectionInfo.getSSID())) {
            // The session is aborted only after an analysis id exists and a handler is set. Tasks
            // are cancelled in every case.
            if (this.api.analysisId != null && this.api.analysisHandler != null) {
                this.api.realtimeClient.sendAnalysisTerminated("wifi-lost");
                this.api.realtimeClient.disconnect();
            }
            for (BaseTask task : this.api.tasks) {
                task.cancel();
            }
        }
    }
}
