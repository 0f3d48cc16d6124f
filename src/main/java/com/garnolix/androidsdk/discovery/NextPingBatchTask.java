/*
 * Timer task that, when its delay expires, runs the owning LocalDevicePingTask's next batch on the
 * Timer's thread.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class NextPingBatchTask extends TimerTask {
    final LocalDevicePingTask owner;

    NextPingBatchTask(LocalDevicePingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.hitNextBatch();
    }
}
