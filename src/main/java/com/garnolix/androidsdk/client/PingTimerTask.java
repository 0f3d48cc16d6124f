package com.garnolix.androidsdk.client;

import android.os.SystemClock;

import java.util.TimerTask;

/**
 * Runs every 5 s and disconnects the client when no ping has been seen for more than 20 s.
 */
class PingTimerTask extends TimerTask {
    final RemoteControlClient client;

    PingTimerTask(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Disconnect when no ping has arrived for more than 20 seconds
        if (SystemClock.uptimeMillis() - client.lastPongTime > 20000L) {
            client.disconnect();
        }
    }
}
