package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

/**
 * Timer hook that starts the next round of the SOAP queue after the repeat delay.
 */
class WanSoapRepeatTimer extends TimerTask {
    final WanSoapTask owner;

    WanSoapRepeatTimer(WanSoapTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // Called from the Timer's thread, so the queue starts there, not on the scheduling thread.
        this.owner.startSoapQueue();
    }
}
