/*
 * Ends the Wi-Fi scan window. It unregisters the scan receiver and then, unless the task is
 * already done or cancelled, builds a WifiScanSnapshot from the DHCP info, connection info and
 * collected scan results, optionally anonymizes BSSIDs, sends the snapshot to the client and
 * finishes the task.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.WifiScanSnapshot;

import java.util.Iterator;
import java.util.TimerTask;

class WifiScanFinishTask extends TimerTask {
    final WifiInfoTask owner;

    WifiScanFinishTask(WifiInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Unregistering comes before the done check, so the receiver is removed in every case;
            // the exception thrown when it was never registered is ignored.
            this.owner.getContext().unregisterReceiver(this.owner.scanReceiver);
        } catch (Exception e) {
        }
        if (this.owner.isDone()) {
            return;
        }
        if (this.owner.isCancelled()) {
            this.owner.finish(false);
            return;
        }
        WifiScanSnapshot capturedState = new WifiScanSnapshot(this.owner.wifiManager.getDhcpInfo(), this.owner.wifiManager.getConnectionInfo(), this.owner.scanResults.values());
        // The connected network keeps its first nine characters with the rest zeroed, e.g.
        // "aa:bb:cc:dd:ee:ff" becomes "aa:bb:cc:00:00:00"; every other BSSID becomes null, as do
        // all BSSIDs when no network is connected.
        if (this.owner.config.shouldAnonymizeBssids()) {
            if (capturedState.getConnectedNetwork() != null) {
                for (WifiScanSnapshot.WifiNetwork wifiNetwork : capturedState.getScanResults()) {
                    if (wifiNetwork.bssid != null && wifiNetwork.bssid.equals(capturedState.getConnectedNetwork().bssid)) {
                        wifiNetwork.bssid = wifiNetwork.bssid.substring(0, 9) + "00:00:00";
                    } else {
                        wifiNetwork.bssid = null;
                    }
                }
            } else {
                Iterator<WifiScanSnapshot.WifiNetwork> iterator = capturedState.getScanResults().iterator();
                while (iterator.hasNext()) {
                    WifiScanSnapshot.WifiNetwork wifiNetwork = iterator.next();
                    wifiNetwork.bssid = null;
                }
            }
        }
        this.owner.getClient().sendWifiInformation(capturedState);
        this.owner.finish(true);
    }
}
