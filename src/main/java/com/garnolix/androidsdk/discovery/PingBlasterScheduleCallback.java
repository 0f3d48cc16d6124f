package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.PingSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Takes the server's host and port reply. Element 0 is the error, then the target, then the port.
 * A bad reply is retried after 5 seconds.
 */
class PingBlasterScheduleCallback extends GarnoLixCallback<List<Object>> {
    final UdpSessionTimeoutCheckTask owner;

    final ArrayList ports;

    PingBlasterScheduleCallback(UdpSessionTimeoutCheckTask task, ArrayList arrayList) {
        this.owner = task;
        this.ports = arrayList;
    }

    @Override
    public void onResponse(List<Object> settings) {
        // Anything but three or more elements with a null error counts as failure.
        if (settings.size() <= 2 || settings.get(0) != null) {
            new Timer().schedule(new SessionTimeoutTimerTask(this), 5000);
            return;
        }
        String target = (String) settings.get(1);
        int port = ((Integer) settings.get(2)).intValue();
        this.owner.pingBlaster = new PingSender(target, port, this.ports, new PingResultCallback(this, port));
    }
}
