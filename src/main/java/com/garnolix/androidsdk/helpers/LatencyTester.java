package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The TCP counterpart of Ipv4PingProbe for "host:port" targets, run by the same PingBlastThread:
 * each sample is the time a connection over Wi-Fi takes to open, or -2 when it does not open
 * within the timeout (in ms here).
 */
public class LatencyTester extends Ipv4PingProbe {
    final Context context;
    final int port;
    InetSocketAddress address;

    public LatencyTester(Context context, String hostAndPort, GarnoLixCallback<List<Integer>> completionCallback,
                         GarnoLixCallback<Integer> resultCallback, int maxDurationMs, int maxResults,
                         int intervalMs, int timeoutMs, int targetCount) {
        super(hostAndPort.substring(0, hostAndPort.lastIndexOf(':')), completionCallback, resultCallback,
                maxDurationMs, maxResults, intervalMs, timeoutMs, targetCount);
        this.context = context;
        // parseInt throws NumberFormatException when the part after the colon is not a whole
        // number.
        this.port = Integer.parseInt(hostAndPort.substring(hostAndPort.lastIndexOf(':') + 1));
    }

    /**
     * Opens and closes one connection; the time it took to open in ms, or -2.
     */
    @Override
    int pingOnce(int pingMode, String host, int timeoutMs) {
        if (address == null) {
            // Resolved once, so name lookup time is not counted in the samples.
            address = new InetSocketAddress(host, port);
        }
        Socket socket = null;
        try {
            // Bound to Wi-Fi; not this package's SocketConnection probe.
            socket = com.garnolix.androidsdk.socket.SocketConnection.createSocket(context);
            // The clock starts after the socket is created, so only the connect is timed.
            long start = SystemClock.uptimeMillis();
            socket.connect(address, timeoutMs);
            return (int) (SystemClock.uptimeMillis() - start);
        } catch (IOException e) {
            // Refused, unreachable and timed-out connects all give -2 alike.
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
}
