/*
 * Handles the server's reply to a request to open one UDP port. On a failed reply it queues the
 * port again unless timed out, then moves on. On success it starts a UdpChecker against the
 * returned host, with PortTestCallback handling the result.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.UdpChecker;

import java.util.List;

class UdpPortOpenCallback extends GarnoLixCallback<List<Object>> {
    final UdpPortCheckTask owner;

    final int port;


    UdpPortOpenCallback(UdpPortCheckTask task, int port) {
        this.owner = task;
        this.port = port;
    }

    @Override
    public void onResponse(List<Object> response) {
        // The reply is read as error, host. Fewer than two items, or a non-null first item, counts
        // as a failure.
        if (response.size() <= 1 || response.get(0) != null) {
            if (this.owner.timedOut) {
                Log2.info("UDPPortCheckTask", "Failed to open port: " + this.port + " NOT GOING TO retry it");
            } else {
                Log2.info("UDPPortCheckTask", "Failed to open port: " + this.port + " retrying it");
                this.owner.pendingPorts.add(Integer.valueOf(this.port));
            }
            this.owner.scheduleNextPort();
            return;
        }

        String host = (String) response.get(1);
        Log2.info("UDPPortCheckTask", "Successfully opened port: " + this.port + " testing now");

        // The checker is not kept; the chain continues only through PortTestCallback.
        new UdpChecker(host, this.port, 0, new PortTestCallback(this));
    }
}
