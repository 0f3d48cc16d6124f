/*
 * Measures how long a UDP session stays usable. It builds a list of delays in seconds and asks the
 * client for a host and port. PingBlasterScheduleCallback and PingResultCallback then run the
 * pings, report results and end the task. The sender, the reported keys, the failure count and the
 * finished flag are state shared with those callbacks.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.PingSender;
import com.garnolix.androidsdk.tasks.ReportingTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UdpSessionTimeoutCheckTask extends ReportingTask {
    PingSender pingBlaster;
    private int sessionTicks = 0;
    Set<String> reportedResults = new HashSet<>();
    final AnalysisConfig settings;
    int timeoutCount = 0;
    boolean finished = false;

    public UdpSessionTimeoutCheckTask(Context context, RealtimeClient dispatcher, AnalysisConfig settings) {
        super(context, dispatcher, "UDPSessionTimeoutCheckTask");
        this.settings = settings;
    }

    @Override
    protected void begin() {
        scheduleTimeouts();
    }

    @Override
    protected void onFailed() {
        super.onFailed();
        // The sender exists only after a host and port reply has arrived.
        if (this.pingBlaster != null) {
            this.pingBlaster.stop();
        }
    }

    protected void scheduleTimeouts() {
        if (isDone()) return;

        if (isCancelled()) {
            finish(false);
            return;
        }

        ArrayList<Integer> delays = new ArrayList<>();
        // Delays run from 0 to the duration in seconds, inclusive. A second is kept if it lies in
        // the fine window and is a multiple of the fine interval, or if it is a multiple of the
        // coarse interval. For example, 60 s with window 10, fine interval 2 and coarse interval
        // 15 gives 0, 2, 4, 6, 8, 15, 30, 45, 60. Both intervals must be non-zero.
        for (int i = 0; i <= this.settings.getUdpSessionDuration() / 1000; i++) {
            if ((i < this.settings.getUdpSessionFineWindow() && i % this.settings.getUdpSessionFineInterval() == 0) || i % this.settings.getUdpSessionCoarseInterval() == 0) {
                delays.add(Integer.valueOf(i));
            }
        }
        getClient().requestUdpHostAndPort(new PingBlasterScheduleCallback(this, delays));
    }
}
