/*
 * Checks a configured list of TCP ports one at a time by asking the client to open each for
 * testing. checkNextPort takes the head of portsToCheck and hands it to PortOpenCallback. That
 * callback, or PortTestListener after a connection test, requeues failed ports and schedules
 * checkNextPort again. A timer sets stopped after the configured maximum time; after that no port
 * is requeued and the next check finishes the task.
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

public class TcpPortCheckTask extends ReportingTask {
    private final AnalysisConfig settings;

    /**
     * Shared work queue; callbacks append ports for retry, so a port can come back after the
     * others.
     */
    ArrayList<Integer> portsToCheck = new ArrayList();
    boolean stopped = false;
    private final RealtimeClient client;

    /**
     * Outcomes already reported, in "port opened reachable" form, which PortTestListener uses to
     * avoid sending duplicates.
     */
    Set<String> checkedKeys = new HashSet<>();

    public TcpPortCheckTask(Context i_context, RealtimeClient i_client, AnalysisConfig i_settings) {
        super(i_context, i_client, "TCPPortCheckTask");
        this.client = i_client;
        this.settings = i_settings;
    }

    @Override
    protected void begin() {
        if(isDone()) {
            return;
        }

        // With no ports configured, the task succeeds immediately without starting the timer.
        if(this.settings.getPortsToCheck().size() == 0) {
            this.finish(true);
            return;
        }

        this.portsToCheck.addAll(this.settings.getPortsToCheck());
        new Timer().schedule(new StopFlagTask(this), this.settings.getPortCheckMaxMillis());
        this.checkNextPort();
    }

    protected void checkNextPort() {
        if(isDone()) {
            return;
        }

        if(isCancelled()) {
            this.finish(false);
            return;
        }

        // Ports still queued when the stop flag is set are dropped, and the task still counts as
        // successful.
        if((this.portsToCheck.size() == 0) || (this.stopped)) {
            this.finish(true);
            return;
        }

        int port = this.portsToCheck.remove(0).intValue();
        Log2.info("TCPPortCheckTask", "Requesting to open: " + port);
        this.getClient().openTcpPortForTest(port, new PortOpenCallback(this, port));
    }

    public class PortResult {
        public final int port;
        public final boolean opened;
        public final boolean reachable;

        PortResult(int i_port, boolean i_opened, boolean i_reachable) {
            this.port = i_port;
            this.opened = i_opened;
            this.reachable = i_reachable;
        }
    }
}
