/*
 * Handles the server's reply to a request for a UDP host and port. On success it builds a
 * PingSender for that target with the precomputed delays; otherwise it asks again five seconds
 * later.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.PingSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

class PingBlasterScheduleCallback extends GarnoLixCallback<List<Object>> {
    final UdpSessionTimeoutCheckTask owner;

    final ArrayList delays;

    PingBlasterScheduleCallback(UdpSessionTimeoutCheckTask task, ArrayList delays) {
        this.owner = task;
        this.delays = delays;
    }

    @Override
    public void onResponse(List<Object> reply) {
        // The reply is read as error, host, port. Fewer than three items, or a non-null first
        // item, counts as a failure.
        if (reply.size() <= 2 || reply.get(0) != null) {
            new Timer().schedule(new SessionTimeoutTimerTask(this), 5000);
            return;
        }
        String target = (String) reply.get(1);
        int port = ((Integer) reply.get(2)).intValue();
        // Stored on the task so that PingResultCallback and onFailed can stop it.
        this.owner.pingBlaster = new PingSender(target, port, this.delays, new PingResultCallback(this, port));
    }
}
