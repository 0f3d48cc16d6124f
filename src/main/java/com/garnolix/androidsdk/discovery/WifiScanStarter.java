/*
 * Timer task that asks the owner's WifiManager to start a scan, ignoring a SecurityException when
 * scanning is not permitted.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class WifiScanStarter extends TimerTask {
    final WifiInfoTask owner;

    WifiScanStarter(WifiInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.wifiManager.startScan();
        } catch (SecurityException e) {
        }
    }
}
