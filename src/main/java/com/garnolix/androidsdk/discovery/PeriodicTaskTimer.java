package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

/**
 * Timer hook that starts the SOAP queue on a schedule.
 */
class PeriodicTaskTimer extends TimerTask {
    final WanSoapTask owner;

    PeriodicTaskTimer(WanSoapTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.startSoapQueue();
    }
}
