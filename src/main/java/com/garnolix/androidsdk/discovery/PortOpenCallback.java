/*
 * Handles the client's reply to a request to open one TCP port for testing. A reply list with at
 * least two elements and a null first element counts as opened; its second element is then used as
 * the host for a SocketConnection, whose outcome goes to PortTestListener. Otherwise the port is
 * queued again unless the overall time limit has passed, and the next port check is scheduled
 * after five seconds.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.SocketConnection;

import java.util.List;
import java.util.Timer;

class PortOpenCallback extends GarnoLixCallback<List<Object>> {
    final TcpPortCheckTask owner;
    final int port;

    PortOpenCallback(TcpPortCheckTask i_owner, int i_port) {
        this.owner = i_owner;
        this.port = i_port;
    }

    @Override
    public void onResponse(List<Object> result) {
        if((result.size() > 1) && (result.get(0) == null)) {
            String host = (String)result.get(1);
            Log2.info("TCPPortCheckTask", "Successfully opened port: " + this.port + " testing now");
            new SocketConnection(host, this.port, new PortTestListener(this));
        } else {
            if (!this.owner.stopped) {
                Log2.info("TCPPortCheckTask", "Failed to open port: " + this.port + " retrying it");
                this.owner.portsToCheck.add(this.port);
            } else {
                Log2.info("TCPPortCheckTask", "Failed to open port: " + this.port + " NOT GOING TO retry it");
            }

            // Scheduled even when the port is not requeued, so checkNextPort then sees the stop
            // flag and finishes the task.
            new Timer().schedule(new RetryPortOpenTask(this), 5000L);
        }
    }
}
