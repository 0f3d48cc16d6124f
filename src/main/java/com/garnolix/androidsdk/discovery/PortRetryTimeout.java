/*
 * Marks the UDP port check as timed out. After that, failed ports are no longer retried, and the
 * next scheduling step finishes the task.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class PortRetryTimeout extends TimerTask {
    final UdpPortCheckTask owner;

    PortRetryTimeout(UdpPortCheckTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.timedOut = true;
    }
}
