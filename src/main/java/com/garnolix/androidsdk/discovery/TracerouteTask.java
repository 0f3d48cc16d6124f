/*
 * Runs traceroutes to the configured hosts, each repeated a set number of times, with a bounded
 * number running at once. doWork fills a queue and starts the first batch. Each call to
 * startNextTrace takes one host and starts a HostPinger whose callback is bound to that host. The
 * task finishes once the queue is empty and activeCount is zero, and finish sends every collected
 * host and text pair before the base finish runs.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.HostPinger;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class TracerouteTask extends ClientTask {
    private final int maxParallel;
    private final int repeatCount;
    private final AnalysisConfig settings;
    /**
     * Looked up by host and passed to the next HostPinger for that host as its prior result.
     */
    ConcurrentHashMap<String, HostPinger.PingResult> tracerouteResults;
    /**
     * Counts traces started; the final finish requires it to be zero with the queue empty.
     */
    int activeCount = 0;
    private List<String> hostNames;
    /**
     * Sent in list order by finish.
     */
    List<Pair<String, String>> resultPairs;
    private Queue<String> pendingHosts = new LinkedList<>();

    public TracerouteTask(Context context, RealtimeClient dispatcher, AnalysisConfig settings) {
        super(context, dispatcher, "TracerouteTask");
        this.settings = settings;
        this.repeatCount = this.settings.getTracerouteRepeatCount();
        this.hostNames = this.settings.getTracerouteHosts();

        // Capped at twice the core count, e.g. a setting of 8 on a 2-core device gives 4.
        this.maxParallel = Math.min(this.settings.getTracerouteMaxParallel(), getCoreCount() * 2);

        this.tracerouteResults = new ConcurrentHashMap<>();
        this.resultPairs = new ArrayList<>();
    }

    /**
     * Builds one line per hop up to the result's count. For example, with count 3 and four entries
     * (hop 1 at address a with 12 ms, null, hop 3 at address b with latency -1, null), the text is
     * "1: a\t12ms\n2: *\n3: b\t*\n", and the fourth entry stops the loop.
     */
    String formatTraceroute(HostPinger.PingResult pingResult) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < pingResult.entries.length; i++) {
            HostPinger.HostEntry hostEntry = pingResult.entries[i];
            // A missing entry within the count becomes a star line; a missing entry past the count
            // ends the text.
            if (hostEntry == null) {
                if (i + 1 <= pingResult.count) {
                    result.append(i + 1 + ": *");
                } else {
                    break;
                }
            } else if (hostEntry.hop <= pingResult.count) {
                result.append(hostEntry.hop);
                result.append(": ");
                result.append(hostEntry.address);
                result.append("\t");
                // A latency of -1 or lower means no reply time, so a star is shown in place of
                // milliseconds.
                if (hostEntry.latency <= -1) {
                    result.append("*");
                } else {
                    result.append(hostEntry.latency);
                    result.append("ms");
                }
            } else {
                break;
            }
            // No newline follows the last array slot, but a break leaves the newline from the
            // previous line in place.
            if (i < pingResult.entries.length - 1) {
                result.append("\n");
            }
        }
        Log2.info("Traceroute", result.toString());
        return result.toString();
    }

    /**
     * Counts the entries under the CPU devices directory that CpuFileFilter accepts. Any
     * exception, such as a null listing, gives 1.
     */
    private int countCpuCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFileFilter(this));
            // Return the core count
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    private int getCoreCount() {
        // From API 17 the runtime's processor count is used; older releases fall back to counting
        // files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return countCpuCores();
        }
    }

    /**
     * Synchronized so that concurrent callers cannot take the same host or race on activeCount.
     */
    synchronized final void startNextTrace() {
        if (pendingHosts.isEmpty()) {
            // With nothing queued, the task finishes only when no trace is counted as active.
            if (activeCount == 0) {
                finish(true);
            }
        } else {
            activeCount++;
            String host = pendingHosts.remove();
            HostPinger.PingResult pingResult = null;
            // A host with no stored result gives null, so the pinger starts without a prior
            // result.
            try {
                pingResult = tracerouteResults.get(host);
            } catch (Exception e) {

            }
            new HostPinger(host, this.settings.getTracerouteMaxHops(), this.settings.getTracerouteTimeout(), new TracerouteResultCallback(this, host), pingResult).start();
        }
    }

    @Override
    public void finish(boolean success) {
        // Results are sent here rather than per trace, so every finish path, including the early
        // ones in doWork, sends what has been collected.
        for (Pair<String, String> resultPair : resultPairs) {
            this.getClient().sendTracerouteResult(resultPair.first, resultPair.second);
        }
        super.finish(success);
    }

    @Override
    protected void doWork() {
        if (isDone()) {
            return;
        }

        // Both the target and hostNames are checked, but only hostNames feeds the queue, so a
        // target with no hosts leads to the empty-queue finish below.
        if (settings.getTracerouteTarget() == null && hostNames.size() == 0) {
            finish(true);
            return;
        }

        // repeat the list as many times as we want
        for (int i = 0; i < repeatCount; i++) {
            for (String hostName : hostNames) {
                pendingHosts.add(hostName);
            }
        }

        // There is no return here, but workCount is then zero, so no trace starts.
        if (pendingHosts.isEmpty()) {
            finish(true);
        }

        // Starts the first batch; later hosts are started one at a time by further calls to
        // startNextTrace.
        int workCount = Math.min(this.pendingHosts.size(), this.maxParallel);
        for (int i = 0; i < workCount; i++) {
            startNextTrace();
        }
    }

}
