package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

/**
 * Delivers whatever the pinger has collected once its time limit runs out; deliverResult posts at
 * most once, so a later delivery by the worker does nothing.
 */
class ScheduledTimeoutTask extends TimerTask {
    final HostPinger pinger;

    ScheduledTimeoutTask(HostPinger pinger) {
        this.pinger = pinger;
    }

    @Override
    public void run() {
        // The traceroute worker takes the same lock to deliver, so the two deliveries never run at
        // once.
        synchronized (pinger) {
            pinger.deliverResult();
        }
    }
}
