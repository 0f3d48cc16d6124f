/*
 * Collects Wi-Fi scan results for WifiInfoTask. On each SCAN_RESULTS broadcast it reads the
 * current scan list from the owner's WifiManager and stores every result in the owner's map keyed
 * by BSSID, so a later scan replaces the earlier entry for the same access point. Exceptions while
 * reading are swallowed.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.garnolix.androidsdk.SafeReceiver;

import java.util.Iterator;
import java.util.List;

class ScanResultsReceiver extends SafeReceiver {
    final WifiInfoTask owner;

    ScanResultsReceiver(WifiInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveIntent(Context unsafeContext, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
            try {
                List<ScanResult> results = this.owner.wifiManager.getScanResults();
                Iterator<ScanResult> iterator = results.iterator();
                while (iterator.hasNext()) {
                    ScanResult result = iterator.next();
                    this.owner.scanResults.put(result.BSSID, result);
                }
            } catch (Exception e) {
            }
        }
    }
}
