package com.garnolix.androidsdk.client;

/**
 * Forwards disconnects to the proxy handler if one is set.
 */
class ProxyDisconnectListener implements BaseClient.ConnectionListener {
    final ProxyClient client;

    ProxyDisconnectListener(ProxyClient client) {
        this.client = client;
    }

    @Override
    public void onDisconnected() {
        if (client.proxyHandler != null) {
            client.proxyHandler.onDisconnected();
        }
    }
}
