/*
 * Reports whether a tested UDP port was reachable and queues it again when it was not and time
 * remains. It then moves the port check on to the next port.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.UdpChecker;

class PortTestCallback implements UdpChecker.Callback {
    final UdpPortOpenCallback owner;

    PortTestCallback(UdpPortOpenCallback remoteCallback) {
        this.owner = remoteCallback;
    }

    @Override
    public void onResult(boolean open) {
        // Locks on the task because several port tests may report at the same time and share
        // reportedResults.
        synchronized (this.owner.owner) {
            // The key pairs port and outcome, e.g. "5000 false", so repeated failures on a retried
            // port are sent once, while a later "5000 true" is still sent.
            String resultString = this.owner.port + " " + open;
            if (!this.owner.owner.reportedResults.contains(resultString)) {
                this.owner.owner.getClient().sendUdpPortCheckResult(this.owner.owner.new PortResult(this.owner.port, open));
                this.owner.owner.reportedResults.add(resultString);
            }
        }
        // A port that could not be reached is retried only before the timeout; after the timeout
        // it is dropped.
        if (open || this.owner.owner.timedOut) {
            Log2.info("UDPPortCheckTask", "Success on port: " + this.owner.port);
        } else {
            Log2.info("UDPPortCheckTask", "Failed to communicate to port: " + this.owner.port + " retrying");
            this.owner.owner.pendingPorts.add(Integer.valueOf(this.owner.port));
        }
        this.owner.owner.scheduleNextPort();
    }
}
