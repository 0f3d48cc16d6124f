package com.garnolix.networkanalyzer;

import android.view.View;

import java.util.Timer;

/**
 * Handles a proxy disconnect. When stopped, it shows the done layout and logs the finish. On the
 * first run it schedules a reconnect instead.
 */
class ModemDisconnectedRunnable implements Runnable {
    final ModemCheckProxyHandler outer;

    ModemDisconnectedRunnable(ModemCheckProxyHandler modemCheckProxyHandler) {
        this.outer = modemCheckProxyHandler;
    }

    @Override
    public void run() {
        if (this.outer.activity.stopped) {
            this.outer.activity.checkLayout.setVisibility(View.GONE);
            this.outer.activity.doneLayout.setVisibility(View.VISIBLE);
            this.outer.activity.analytics.onUserStateChanged("modem-check-finished");
        } else if (this.outer.activity.firstRun) {
            // Replaces any existing pollTimer reference with a new one, whose task fires once
            // after 1000 ms.
            this.outer.activity.pollTimer = new Timer();
            this.outer.activity.pollTimer.schedule(new ProxyReconnectTask(this), 1000L);
            this.outer.activity.connectedImage.setVisibility(View.GONE);
        }
    }
}
