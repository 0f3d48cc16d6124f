/*
 * Runs an ARP scan of the configured network using the local address and netmask from the analysis
 * settings. It hands the outcome to ArpResultCallback, which fills arpResults, reports the map to
 * the client and finishes this task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.ArpScanner;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.Map;

public class ARPDiscoveryTask extends ClientTask {
    AnalysisConfig settings;
    /**
     * Stays null until ArpResultCallback stores the scan results, so getArpResults returns null
     * before a successful finish.
     */
    Map<String, String> arpResults;
    private String networkName;

    public ARPDiscoveryTask(Context i_context, RealtimeClient i_client, AnalysisConfig i_settings, String i_networkName) {
        super(i_context, i_client, "ARPDiscoveryTask");
        this.networkName = i_networkName;
        this.settings = i_settings;
    }

    @Override
    protected void doWork() {
        ArpScanner scanner = new ArpScanner(this.networkName, this.settings.getLocalAddress(), this.settings.getNetmask(), new ArpResultCallback(this));
        scanner.scan();
    }

    public Map<String, String> getArpResults() {
        return this.arpResults;
    }
}
