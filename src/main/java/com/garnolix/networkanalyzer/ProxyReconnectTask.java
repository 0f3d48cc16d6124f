package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Try to reconnect proxy after a brief delay
 */
class ProxyReconnectTask extends TimerTask {
    /**
     * Scheduled one second after a disconnect; it reconnects only if the network is still connected.
     */
    final ModemDisconnectedRunnable disconnectedRunnable;

    ProxyReconnectTask(ModemDisconnectedRunnable disconnectedRunnable) {
        this.disconnectedRunnable = disconnectedRunnable;
    }

    @Override
    public void run() {
        if (this.disconnectedRunnable.proxyHandler.activity.networkConnected) {
            this.disconnectedRunnable.proxyHandler.activity.apiClient.connectProxyClient();
        }
    }
}
