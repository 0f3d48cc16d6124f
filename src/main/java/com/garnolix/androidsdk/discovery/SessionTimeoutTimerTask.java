/*
 * Retries the request for a UDP host and port by running the task's scheduling step again when the
 * timer fires.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class SessionTimeoutTimerTask extends TimerTask {
    final PingBlasterScheduleCallback owner;

    SessionTimeoutTimerTask(PingBlasterScheduleCallback remoteCallback) {
        this.owner = remoteCallback;
    }

    @Override
    public void run() {
        this.owner.owner.scheduleTimeouts();
    }
}
