package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP probe, started on construction: connects within the timeout, optionally waits as long
 * again for the peer to send something, closes, and reports both outcomes once.
 */
public class SocketConnection {
    public interface FinishListener {
        void onFinished(boolean connected, boolean dataReceived);
    }

    final String host;
    final int port;
    final int timeoutMs;
    final boolean readData;
    final FinishListener listener;

    /**
     * Defaults: 5000 ms for connecting and as much again for reading, with the read enabled.
     */
    public SocketConnection(String host, int port, FinishListener listener) {
        this(host, port, 5000, true, listener);
    }

    public SocketConnection(String host, int port, int timeoutMs, boolean readData, FinishListener listener) {
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
        this.readData = readData;
        this.listener = listener;
        new SafeThread() {
            @Override
            public void run() {
                probe();
            }
        }.start();
    }

    void probe() {
        boolean connected = false;
        boolean dataReceived = false;
        // Created before the try so that finally can close it even when connect fails.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            connected = true;
            if (readData) {
                socket.setSoTimeout(timeoutMs);
                // One byte is enough; -1 means the peer closed without sending. A read timeout
                // throws, which leaves connected true and dataReceived false.
                dataReceived = socket.getInputStream().read() != -1;
            }
        } catch (IOException e) {
            Log2.info("SocketConnection", host + ":" + port, "" + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Always reached exactly once, on the probe thread rather than the caller's.
        listener.onFinished(connected, dataReceived);
    }
}
