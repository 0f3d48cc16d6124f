/*
 * Captures a snapshot of the Wi-Fi environment. doWork registers ScanResultsReceiver for
 * scan-result broadcasts and schedules two timers: WifiScanStarter requests a scan after the start
 * delay, and WifiScanFinishTask unregisters the receiver and sends the collected results after the
 * wait time. The receiver and the finish task share scanResults and wifiManager through
 * package-private fields.
 */
package com.garnolix.androidsdk.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class WifiInfoTask extends ClientTask {
    final AnalysisConfig config;
    BroadcastReceiver scanReceiver = new ScanResultsReceiver(this);
    final Map<String, ScanResult> scanResults = new HashMap();
    WifiManager wifiManager;

    public WifiInfoTask(Context context, AnalysisConfig config, RealtimeClient client) {
        super(context, client, "WifiInformationTask");
        this.config = config;
    }

    @Override
    protected void doWork() {
        // A task that has already finished returns at once, without registering a receiver or
        // scheduling timers.
        if (isDone()) {
            return;
        }
        this.wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService("wifi");
        try {
            getContext().registerReceiver(this.scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        } catch (Exception e) {
        }
        // Both delays count from this same moment, and registration failures are ignored, so the
        // finish task still runs.
        new Timer().schedule(new WifiScanFinishTask(this), this.config.getWifiScanWaitMs());
        new Timer().schedule(new WifiScanStarter(this), this.config.getWifiScanStartDelayMs());
    }
}
