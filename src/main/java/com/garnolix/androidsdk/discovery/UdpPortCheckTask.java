/*
 * Tests the configured UDP ports one at a time. For each port the client is asked to open it, and
 * the open and reachability callbacks report the outcome and may queue the port again. Each
 * outcome then calls scheduleNextPort. A one-shot timer started in begin sets timedOut; after that
 * no port is retried, and the next scheduling step finishes the task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.tasks.ReportingTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

public class UdpPortCheckTask extends ReportingTask {
    private final RealtimeClient dispatcher;

    /**
     * Ports still to test, in order; failed ports are appended to the end for retry.
     */
    ArrayList<Integer> pendingPorts = new ArrayList<>();
    private final AnalysisConfig settings;
    boolean timedOut = false;
    /**
     * Port and outcome keys already sent, so each pair is reported only once.
     */
    Set<String> reportedResults = new HashSet<>();

    public class PortResult {
        public final boolean open;
        public final int port;


        PortResult(int port, boolean open) {
            this.port = port;
            this.open = open;
        }
    }

    public UdpPortCheckTask(Context context, RealtimeClient dispatcher, AnalysisConfig settings) {
        super(context, dispatcher, "UDPPortCheckTask");
        this.dispatcher = dispatcher;
        this.settings = settings;
    }

    @Override
    protected void begin() {
        if (isDone()) return;

        if (this.settings.getUdpPorts().size() == 0) {
            finish(true);
            return;
        }

        this.pendingPorts.addAll(this.settings.getUdpPorts());
        // The timer starts before the first port, so the timeout bounds the whole run rather than
        // each port.
        new Timer().schedule(new PortRetryTimeout(this), this.settings.getUdpPortCheckTimeout());
        scheduleNextPort();
    }

    protected void scheduleNextPort() {
        if (isDone()) return;

        if (isCancelled()) {
            finish(false);
            return;
        }

        // Finishing on timeout happens at the next scheduling step, so a port test already in
        // progress still reports.
        if (this.pendingPorts.size() == 0 || this.timedOut) {
            finish(true);
            return;
        }

        // Takes from the front, so retried ports wait behind ports not yet tried.
        Integer port = this.pendingPorts.remove(0);
        Log2.info("UDPPortCheckTask", "Requesting to open: " + port);
        getClient().openUdpPortForTest(port.intValue(), new UdpPortOpenCallback(this, port.intValue()));
    }
}
