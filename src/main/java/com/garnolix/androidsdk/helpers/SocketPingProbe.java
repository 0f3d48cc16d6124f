package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.util.List;

/**
 * Picks how a local device is pinged: over TCP (LatencyTester) when one of its ports accepts a
 * connection, otherwise with ICMP (Ipv4PingProbe). The chosen task is handed back unstarted,
 * with true when it is the TCP one.
 */
public class SocketPingProbe {
    /**
     * Tried in turn when no open port of the device is known.
     */
    static final int[] COMMON_PORTS = {80, 443, 8080};

    /**
     * The five ints are those of Ipv4PingProbe; timeoutSeconds also bounds each port test.
     * localAddress is not needed to choose.
     */
    public static void create(final Context context, String localAddress, final int port, final String target,
                              final GarnoLixCallback<List<Integer>> completionCallback,
                              final GarnoLixCallback<Integer> resultCallback,
                              final int maxDurationMs, final int maxResults, final int intervalMs,
                              final int timeoutSeconds, final int targetCount,
                              final GarnoLixCallback<Pair<Task, Boolean>> readyCallback) {
        // Taken on the calling thread before the worker starts; the result is posted through it.
        final Handler handler = GarnoLixCallback.getHandler();
        new SafeThread() {
            @Override
            public void run() {
                // A port above 0 is the only one tried. Otherwise the common ports are tried in
                // order.
                int[] ports = port > 0 ? new int[]{port} : COMMON_PORTS;
                for (int candidate : ports) {
                    String hostAndPort = target + ":" + candidate;
                    // LatencyTester takes milliseconds, so the seconds are multiplied by 1000
                    // here.
                    LatencyTester tester = new LatencyTester(context, hostAndPort, completionCallback,
                            resultCallback, maxDurationMs, maxResults, intervalMs, timeoutSeconds * 1000,
                            targetCount);
                    // The first port that gives a non-negative single ping wins. The tester goes
                    // back unstarted.
                    if (tester.pingOnce(tester.pingMode, target, tester.timeoutMs) >= 0) {
                        Log2.debug("SocketPingProbe", "TCP ping", hostAndPort);
                        readyCallback.postResponse(handler, new Pair<Task, Boolean>(tester, true));
                        return;
                    }
                }
                // Reached only when no port answered. Ipv4PingProbe takes the timeout in seconds,
                // unconverted.
                readyCallback.postResponse(handler, new Pair<Task, Boolean>(
                        new Ipv4PingProbe(target, completionCallback, resultCallback, maxDurationMs,
                                maxResults, intervalMs, timeoutSeconds, targetCount), false));
            }
        }.start();
    }
}
