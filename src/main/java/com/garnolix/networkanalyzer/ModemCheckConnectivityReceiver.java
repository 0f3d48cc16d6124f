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
        // Locked on the activity so that receiver calls touch networkConnected one at a time.
        synchronized (modemCheckActivity) {
            if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = modemCheckActivity.connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network.
                boolean connected = (info != null && info.isConnectedOrConnecting());

                // networkConnected is the last connectivity seen; only changes in that state act, so
                // repeated broadcasts are ignored.
                if (!modemCheckActivity.networkConnected && connected) {
                    modemCheckActivity.networkConnected = true;
                    modemCheckActivity.waitingForWifiView.setVisibility(View.GONE);
                    modemCheckActivity.apiClient.connectProxyClient();
                    modemCheckActivity.connectingImage.setVisibility(View.VISIBLE);
                } else if (modemCheckActivity.networkConnected && !connected) {
                    // Lost the network: the UI resets to waiting and the proxy is dropped so it
                    // can reconnect when the network returns.
                    modemCheckActivity.networkConnected = false;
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
