package com.garnolix.androidsdk.client;

/**
 * Stops the heartbeat timer when the client disconnects, then passes the event to the live-view
 * handler.
 */
class LiveViewDisconnectListener implements BaseClient.ConnectionListener {
    final LiveViewClient client;

    LiveViewDisconnectListener(LiveViewClient client) {
        this.client = client;
    }

    @Override
    public void onDisconnected() {
        // Cancelling before nulling the field keeps a later openSession from finding a stale
        // timer.
        if (client.heartbeatTimer != null) {
            client.heartbeatTimer.cancel();
            client.heartbeatTimer = null;
        }

        client.listener.onDisconnected();
    }
}
