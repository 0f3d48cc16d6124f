/*
 * Gathers per-hop host entries for a target host and posts them once, as a PingResult, to a
 * callback through a handler. The constructor sizes the entries array to the requested count and
 * can seed it from a prior result. start then runs the worker thread and schedules a timer task
 * after the timeout delay. deliverResult wraps the entries array and resultCount, posts them and
 * clears the callback, so only the first call delivers. pingLatency runs the system ping command
 * for one address and parses the reply time.
 */
package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;

public class HostPinger {
    public class HostEntry {
        public String address;
        public long latency;
        public int hop;

        HostEntry(String address, int hop, long latency) {
            this.address = address;
            this.hop = hop;
            this.latency = latency;
        }
    }

    public class PingResult {
        public int count;
        public HostEntry[] entries;

        PingResult(HostEntry[] entries, int count) {
            this.entries = entries;
            this.count = count;
        }
    }

    private GarnoLixCallback<PingResult> callback;
    private final int delayMillis;
    HostEntry[] entries;
    final String host;
    Handler handler;
    int hostCount;
    int pendingCount = 0;
    /**
     * Integer.MAX_VALUE until set; deliverResult reports whatever value it holds at the moment of
     * delivery.
     */
    int resultCount = Integer.MAX_VALUE;

    private final SafeThread worker = new TracerouteLauncher(this);

    /**
     * With a prior result, entries are seeded from it and marked with latency -4; hostCount drops
     * to at most one less than requested, capped by the prior count.
     */
    public HostPinger(String host, int hostCount, int timeout, GarnoLixCallback<PingResult> callback, PingResult priorResult) {
        this.host = host;
        this.hostCount = hostCount;
        this.delayMillis = timeout;
        this.callback = callback;
        this.handler = GarnoLixCallback.getHandler();
        // Sized from the requested count before hostCount can be lowered. A prior count above the
        // array length makes the copy loop throw at the first index past the end, and the catch
        // keeps the entries already copied.
        this.entries = new HostEntry[hostCount];
        if (priorResult != null) {
            try {
                this.resultCount = priorResult.count;
                // Example: prior count 3 and a requested hostCount of 8 give 3; prior count 10
                // gives 7.
                this.hostCount = Math.min(this.resultCount, this.hostCount - 1);
                for (int i = 0; i < priorResult.count; i++) {
                    if (priorResult.entries[i] != null) {
                        this.entries[i] = new HostEntry(priorResult.entries[i].address, priorResult.entries[i].hop, -4);
                    }
                }
            } catch (Exception e) {
                // a malformed prior result is ignored
            }
        }
    }

    /**
     * Pings the address once. Returns the round-trip time in ms, -2 when there is no reply
     * or the ping cannot be run, and -1 when the reply cannot be parsed.
     */
    static int pingLatency(String address, int timeout) {
        Process proc = null;
        try {
            String line;
            try {
                // Sends one echo request (-c 1) and passes timeout as ping's -W reply wait.
                proc = Runtime.getRuntime().exec("ping -c 1 -W " + timeout + " " + address);
                BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                do {
                    line = reader.readLine();
                    if (line == null) {
                        try {
                            // exitValue throws while the process is still running, and only in
                            // that case is it destroyed here.
                            proc.exitValue();
                        } catch (IllegalThreadStateException e) {
                            proc.destroy();
                        }
                        return -2;
                    }
                } while (!line.contains("bytes from"));
            } catch (Exception e) {
                return -2;
            }
            try {
                // Example: a line ending in "ttl=64 time=12.7 ms" yields "12.7", which the cast
                // truncates to 12; with no space after the number the result is -1.
                int timeStart = line.indexOf("time=");
                if (timeStart >= 0) {
                    int timeEnd = line.indexOf(" ", timeStart);
                    if (timeEnd >= 0) {
                        return (int) Double.parseDouble(line.substring(timeStart + 5, timeEnd));
                    }
                }
                return -1;
            } catch (Exception e) {
                return -1;
            }
        } finally {
            try {
                if (proc != null) {
                    proc.destroy();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The callback is read into a local and then nulled, so later calls return early. The
     * PingResult holds this same entries array.
     */
    final void deliverResult() {
        GarnoLixCallback<PingResult> callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.postResponse(this.handler, new PingResult(this.entries, this.resultCount));
        this.callback = null;
    }

    public void start() {
        this.worker.start();
        new Timer().schedule(new ScheduledTimeoutTask(this), this.delayMillis);
    }
}
