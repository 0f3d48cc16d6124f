package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The TCP counterpart of Ipv4PingProbe for "host:port" targets: each sample is the time a
 * connection over Wi-Fi takes to open, or -2 when it does not open within the timeout.
 */
public class LatencyTester implements Task {
    final Context context;
    final String host;
    final int port;
    final GarnoLixCallback<List<Integer>> completionCallback;
    final GarnoLixCallback<Integer> resultCallback;
    final Handler handler;
    final int maxDurationMs;
    final int maxResults;
    final int intervalMs;
    final int timeoutMs;
    /**
     * The fewest samples a cancelled tester still completes.
     */
    final int targetCount;
    volatile boolean limitToTargetCount = false;

    public LatencyTester(Context context, String hostAndPort, GarnoLixCallback<List<Integer>> completionCallback,
                         GarnoLixCallback<Integer> resultCallback, int maxDurationMs, int maxResults,
                         int intervalMs, int timeoutMs, int targetCount) {
        this.context = context;
        int colon = hostAndPort.lastIndexOf(':');
        this.host = hostAndPort.substring(0, colon);
        this.port = Integer.parseInt(hostAndPort.substring(colon + 1));
        this.completionCallback = completionCallback;
        this.resultCallback = resultCallback;
        this.handler = GarnoLixCallback.getHandler();
        this.maxDurationMs = maxDurationMs;
        this.maxResults = maxResults;
        this.intervalMs = intervalMs;
        this.timeoutMs = timeoutMs;
        this.targetCount = targetCount;
    }

    /**
     * Opens and closes one connection; the time it took to open in ms, or -2.
     */
    int connectOnce(InetSocketAddress address) {
        Socket socket = null;
        try {
            // Bound to Wi-Fi; not this package's SocketConnection probe.
            socket = com.garnolix.androidsdk.socket.SocketConnection.createSocket2(context);
            long start = SystemClock.uptimeMillis();
            socket.connect(address, timeoutMs);
            return (int) (SystemClock.uptimeMillis() - start);
        } catch (IOException e) {
            return -2;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                long startTime = SystemClock.uptimeMillis();
                // Resolved once, so name lookup time is not counted in the samples.
                InetSocketAddress address = new InetSocketAddress(host, port);
                List<Integer> results = new ArrayList<Integer>();
                // Same stop rules as PingBlastThread.
                while ((SystemClock.uptimeMillis() - startTime) < maxDurationMs
                        && results.size() < maxResults
                        && (!limitToTargetCount || results.size() < targetCount)) {
                    int result = connectOnce(address);
                    results.add(result);
                    if (resultCallback != null) {
                        resultCallback.postResponse(handler, result);
                    }
                    try {
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                completionCallback.postResponse(handler, results);
            }
        }.start();
    }

    @Override
    public void cancel() {
        limitToTargetCount = true;
    }
}
