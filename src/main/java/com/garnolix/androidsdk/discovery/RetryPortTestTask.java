/*
 * Timer task that, after a port connection test, moves the port check task on to its next port.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class RetryPortTestTask extends TimerTask {
    final PortTestListener listener;

    RetryPortTestTask(PortTestListener i_listener) {
        this.listener = i_listener;
    }

    @Override
    public void run() {
        this.listener.opener.owner.checkNextPort();
    }
}
