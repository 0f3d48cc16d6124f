package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Callback when network connectivity changes.
 */
class ModemCheckConnectivityReceiver extends BroadcastReceiver {
    final ModemCheckActivity modemCheckActivity;

    ModemCheckConnectivityReceiver(ModemCheckActivity modemCheckActivity) {
        this.modemCheckActivity = modemCheckActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locked on the activity so that receiver calls touch firstRun one at a time.
        synchronized (modemCheckActivity) {
            if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = modemCheckActivity.connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network.
                boolean connected = (info != null && info.isConnectedOrConnecting());

                // firstRun means that connectivity was seen; only changes in that state act, so
                // repeated broadcasts are ignored.
                if (!modemCheckActivity.firstRun && connected) {
                    modemCheckActivity.firstRun = true;
                    modemCheckActivity.waitingForWifiView.setVisibility(View.GONE);
                    modemCheckActivity.apiClient.connectProxyClient();
                    modemCheckActivity.connectingImage.setVisibility(View.VISIBLE);
                } else if (modemCheckActivity.firstRun && !connected) {
                    // Lost the network: the UI resets to waiting and the proxy is dropped so it
                    // can reconnect when the network returns.
                    modemCheckActivity.firstRun = false;
                    modemCheckActivity.waitingForWifiView.setVisibility(View.VISIBLE);
                    modemCheckActivity.apiClient.disconnectProxyClient();
                    modemCheckActivity.connectedImage.setVisibility(View.INVISIBLE);
                    modemCheckActivity.connectingImage.setVisibility(View.INVISIBLE);
                    // A single space instead of an empty string, which keeps the text line in the
                    // layout.
                    modemCheckActivity.statusText.setText(" ");
                }
            }
        }
    }
}
