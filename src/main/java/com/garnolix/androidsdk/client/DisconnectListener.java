/*
 * On disconnect, cancels and drops the client's ping timer if one is running, then tells the
 * controller.
 */
package com.garnolix.androidsdk.client;

class DisconnectListener implements BaseClient.ConnectionListener {

    final RemoteControlClient client;

    DisconnectListener(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void onDisconnected() {
        if (client.pingTimer != null) {
            client.pingTimer.cancel();
            // Leaving the field null lets the next openSession start a fresh timer.
            client.pingTimer = null;
        }
        client.controller.onDisconnected();
    }
}
