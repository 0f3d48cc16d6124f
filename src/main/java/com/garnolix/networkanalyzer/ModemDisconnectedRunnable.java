package com.garnolix.networkanalyzer;

import android.view.View;

import java.util.Timer;

/**
 * Handles a proxy disconnect. When stopped, it shows the done layout and logs the finish. While
 * the network is connected it schedules a reconnect instead.
 */
class ModemDisconnectedRunnable implements Runnable {
    final ModemCheckProxyHandler proxyHandler;

    ModemDisconnectedRunnable(ModemCheckProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    public void run() {
        if (this.proxyHandler.activity.stopped) {
            this.proxyHandler.activity.checkLayout.setVisibility(View.GONE);
            this.proxyHandler.activity.doneLayout.setVisibility(View.VISIBLE);
            this.proxyHandler.activity.analytics.onUserStateChanged("modem-check-finished");
        } else if (this.proxyHandler.activity.networkConnected) {
            // Replaces any existing reconnectTimer reference with a new one, whose task fires
            // once after 1000 ms.
            this.proxyHandler.activity.reconnectTimer = new Timer();
            this.proxyHandler.activity.reconnectTimer.schedule(new ProxyReconnectTask(this), 1000L);
            this.proxyHandler.activity.connectedImage.setVisibility(View.GONE);
        }
    }
}
