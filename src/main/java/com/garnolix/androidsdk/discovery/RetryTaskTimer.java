package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

/**
 * Timer hook that starts the SOAP queue again after a delay.
 */
class RetryTaskTimer extends TimerTask {
    final WanSoapTask owner;

    RetryTaskTimer(WanSoapTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.startSoapQueue();
    }
}
