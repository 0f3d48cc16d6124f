/*
 * Receives the result of connecting to an opened port, reports it to the client once per distinct
 * outcome and schedules the next port check.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.SocketConnection;

import java.util.Timer;

class PortTestListener implements SocketConnection.FinishListener {
    final PortOpenCallback opener;

    PortTestListener(PortOpenCallback i_opener) {
        this.opener = i_opener;
    }

    @Override
    public void onFinished(boolean opened, boolean reachable) {
        TcpPortCheckTask portCheckTask = this.opener.owner;
        int delay = 0;
        synchronized (portCheckTask) {
            // The key joins the port and both flags, for example "8080 true false", so repeated
            // attempts on one port with the same outcome are reported only once.
            String key = this.opener.port+" "+opened+" "+reachable;

            if(!this.opener.owner.checkedKeys.contains(key)) {
                this.opener.owner.getClient().sendTcpPortCheckResult(this.opener.owner.new PortResult(this.opener.port, opened, reachable));
                this.opener.owner.checkedKeys.add(key);
            }
        }

        // An unreachable port is queued again and retried after 5000 ms unless the time limit has
        // passed; otherwise the next check starts at once with a delay of 0.
        if ((!reachable) && (!this.opener.owner.stopped))
        {
            Log2.info("TCPPortCheckTask", "Failed to communicate to port: " + this.opener.port + " retrying in 5 seconds");
            opener.owner.portsToCheck.add(this.opener.port);
            delay = 5000;
        } else {
            Log2.info("TCPPortCheckTask", "Success on port: " + this.opener.port);
        }

        new Timer().schedule(new RetryPortTestTask(this), delay);
    }
}
