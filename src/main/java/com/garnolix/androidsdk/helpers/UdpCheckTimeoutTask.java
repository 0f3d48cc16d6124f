/*
 * Timer task that completes its UdpChecker with false when the scheduled delay runs out.
 */
package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class UdpCheckTimeoutTask extends TimerTask {
    final UdpChecker owner;

    UdpCheckTimeoutTask(UdpChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.complete(false);
    }
}
