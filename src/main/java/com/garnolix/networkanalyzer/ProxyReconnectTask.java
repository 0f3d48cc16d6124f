package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Try to reconnect proxy after a brief delay
 */
class ProxyReconnectTask extends TimerTask {
    /**
     * Scheduled one second after a disconnect; it reconnects only if this is still the first run.
     */
    final ModemDisconnectedRunnable disconnectedRunnable;

    ProxyReconnectTask(ModemDisconnectedRunnable disconnectedRunnable) {
        this.disconnectedRunnable = disconnectedRunnable;
    }

    @Override
    public void run() {
        if (this.disconnectedRunnable.proxyHandler.activity.firstRun) {
            this.disconnectedRunnable.proxyHandler.activity.apiClient.connectProxyClient();
        }
    }
}
