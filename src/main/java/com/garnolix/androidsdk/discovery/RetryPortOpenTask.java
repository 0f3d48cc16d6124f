/*
 * Timer task that, after a failed port open, moves the port check task on to its next port.
 */
package com.garnolix.androidsdk.discovery;

import java.util.TimerTask;

class RetryPortOpenTask extends TimerTask {
    final PortOpenCallback opener;

    RetryPortOpenTask(PortOpenCallback i_opener) {
        this.opener = i_opener;
    }

    @Override
    public void run() {
        this.opener.owner.checkNextPort();
    }
}
