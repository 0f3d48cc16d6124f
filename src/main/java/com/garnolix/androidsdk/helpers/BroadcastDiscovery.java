/*
 * Runs a UDP discovery over one shared socket: start() opens the socket, starts a sender thread
 * and a listener thread and schedules StopDiscoveryTask, and stop() closes the socket, interrupts
 * both threads and hands every collected response to the callback. The listener records at most
 * one DiscoveryResponse per sender address, and only for datagrams that contain the decoded magic
 * bytes. The socket, the responses map and the decoded probe and magic bytes are package-visible
 * so the two threads can share them with this object.
 */
package com.garnolix.androidsdk.helpers;

import android.util.Base64;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class BroadcastDiscovery {

    /**
     * One recorded reply; data holds the whole received payload re-encoded as Base64, not just the
     * magic part.
     */
    public class DiscoveryResponse {
        public final String address;
        public final int port;
        public final String data;
        DiscoveryResponse(String a, int p, String raw) {
            address = a;
            port = p;
            data = raw;
        }
    }

    DatagramSocket socket;
    /**
     * Keyed by the sender's host address, so a later reply from the same address never replaces
     * the first one.
     */
    Map<String, DiscoveryResponse> responses = new HashMap<>();
    private final SafeThread senderThread = new DiscoverySenderThread(this);
    private final SafeThread listenerThread = new DiscoveryListenerThread(this);
    final int retries;
    final byte[] probe;
    final byte[] magic;
    final int flags;
    private final int port;
    private final boolean multicast;
    private final int timeout;
    private GarnoLixCallback<Collection<DiscoveryResponse>> callback;

    public BroadcastDiscovery(
        int port,
        boolean multicast,
        int retries,
        String probe,
        String magic,
        int flags,
        int timeout,
        GarnoLixCallback<Collection<DiscoveryResponse>> cb
    ) {
        this.port = port;
        this.multicast = multicast;
        this.retries = retries;
        // Base64.decode throws IllegalArgumentException on malformed input, so a bad probe or
        // magic string makes the constructor fail.
        this.probe = Base64.decode(probe, Base64.DEFAULT);
        this.magic = Base64.decode(magic, Base64.DEFAULT);
        this.flags = flags;
        this.timeout = timeout;
        this.callback = cb;
    }

    /**
     * The socket is closed first because an interrupt does not wake a thread blocked in
     * DatagramSocket.receive, while closing makes that call throw and end the listener loop.
     */
    final void stop() {
        socket.close();
        senderThread.interrupt();
        listenerThread.interrupt();
        callback.onResponse(responses.values());
    }

    public void start() {
        try {
            // A port of zero or less binds an ephemeral port, and in that case the multicast flag
            // has no effect.
            if (port > 0) {
                if (multicast) {
                    MulticastSocket multiSocket = new MulticastSocket(port);
                    multiSocket.setReuseAddress(true);
                    socket = multiSocket;
                } else {
                    socket = new DatagramSocket(port);
                }
            } else {
                socket = new DatagramSocket();
            }
            senderThread.start();
            listenerThread.start();
            // The timer fires StopDiscoveryTask once after timeout milliseconds; if socket
            // creation fails nothing is started and the callback gets no responses at once.
            Timer timer = new Timer();
            timer.schedule(new StopDiscoveryTask(this), timeout);
            Log2.error("BroadcastDiscovery", "Started successfully...");
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResponse(responses.values());
        }
    }

}
