package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class PingRetryTask extends TimerTask {
    final LocalDevicePingTask owner;

    PingRetryTask(LocalDevicePingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Fires the next batch after the per-batch delay.
        this.owner.hitNextBatch();
    }
}
