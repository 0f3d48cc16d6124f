package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Try to reconnect proxy after a brief delay
 */
class ProxyReconnectTask extends TimerTask {
    /**
     * Scheduled one second after a disconnect; it reconnects only if this is still the first run.
     */
    final ModemDisconnectedRunnable outer;

    ProxyReconnectTask(ModemDisconnectedRunnable modemDisconnectedRunnable) {
        this.outer = modemDisconnectedRunnable;
    }

    @Override
    public void run() {
        if (this.outer.outer.activity.firstRun) {
            this.outer.outer.activity.apiClient.connectProxyClient();
        }
    }
}
