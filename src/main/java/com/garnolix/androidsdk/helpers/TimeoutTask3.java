package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

/**
 * Timer task that reports the UDP check as failed once the timeout elapses.
 */
class TimeoutTask3 extends TimerTask {
    final UdpChecker owner;

    TimeoutTask3(UdpChecker this$0) {
        this.owner = this$0;
    }

    @Override
    public void run() {
        this.owner.complete(false);
    }
}
