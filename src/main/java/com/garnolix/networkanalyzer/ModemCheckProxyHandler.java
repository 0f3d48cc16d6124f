/*
 * Relays the proxy client's connected, connecting and disconnected events to the modem-check
 * screen. Each event is posted through runOnUiThread as its own runnable, because those runnables
 * change views, which Android allows only on the UI thread.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.GarnoLixProxyHandler;

class ModemCheckProxyHandler implements GarnoLixProxyHandler {
    final ModemCheckActivity activity;

    ModemCheckProxyHandler(ModemCheckActivity modemCheckActivity) {
        this.activity = modemCheckActivity;
    }

    @Override
    public void onConnected() {
        this.activity.runOnUiThread(new ModemConnectedRunnable(this));
    }

    @Override
    public void onConnecting() {
        this.activity.runOnUiThread(new ModemConnectingStatusRunnable(this));
    }

    @Override
    public void onDisconnected() {
        this.activity.runOnUiThread(new ModemDisconnectedRunnable(this));
    }
}
