package com.garnolix.androidsdk.client;

import android.os.SystemClock;

import java.util.TimerTask;

/**
 * Disconnects the client when no ping has arrived for 20 seconds.
 */
class HeartbeatTask extends TimerTask {
    final LiveViewClient client;

    HeartbeatTask(LiveViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // uptimeMillis stops during deep sleep, so time spent asleep does not count toward the
        // timeout.
        long now = SystemClock.uptimeMillis();
        long timeout = 20 * 1000;

        // With lastPongTime at Long.MAX_VALUE the difference is negative, so no timeout fires
        // before the first ping.
        if (now - client.lastPongTime > timeout) {
            client.disconnect();
        }
    }
}
