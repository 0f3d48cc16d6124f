package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

/**
 * Timer hook that starts the SOAP queue once the start delay has passed.
 */
class WanSoapStartTimer extends TimerTask {
    final WanSoapTask owner;

    WanSoapStartTimer(WanSoapTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread once the start delay ends; the repeat timer calls the same
        // method.
        this.owner.startSoapQueue();
    }
}
