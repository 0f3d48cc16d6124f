package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

/**
 * Ends the broadcast discovery when its timeout elapses.
 */
class StopDiscoveryTask extends TimerTask {
    final BroadcastDiscovery discovery;

    StopDiscoveryTask(BroadcastDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not the main thread.
        discovery.stop();
    }
}
