/*
 * Timer task that raises the port check task's stop flag once its time limit expires.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class StopFlagTask extends TimerTask {
    final TcpPortCheckTask task;

    StopFlagTask(TcpPortCheckTask i_task) {
        this.task = i_task;
    }

    @Override
    public void run() {
        this.task.stopped = true;
    }
}
