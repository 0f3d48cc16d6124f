/*
 * Represents one TCP connection driven by two threads: a reader that connects and receives, and a
 * writer that drains a queue of outgoing buffers. Nothing is opened at construction. The first
 * write queues its data and starts the reader, which connects and then starts the writer.
 * writeQueue is the lock and wait point that the writer shares with write and closeSocket, and
 * clearing isRunning tells both threads to stop.
 */
package com.garnolix.androidsdk.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class SocketConnection {
    final String host;
    final int port;
    /**
     * Set by the reader thread when it opens the socket, and null until then.
     */
    Socket socket;
    final ConnectionListener listener;
    /**
     * True from construction until closeSocket; both threads loop only while it holds.
     */
    boolean isRunning = false;
    private boolean isClosed = false;
    /**
     * ByteBuffer.wrap does not copy, so a caller must not change an array after passing it to
     * write.
     */
    final Queue<ByteBuffer> writeQueue = new LinkedList();
    private boolean isStarted = false;
    private final SafeThread readerThread = new ReaderThread(this);
    SafeThread writerThread = new WriterThread(this);
    private final UUID uuid;
    private final Context context;

    public interface ConnectionListener {
        void onConnectionClosed(SocketConnection connection);

        void onConnectionError(SocketConnection connection, Exception e);

        void onDataReceived(SocketConnection connection, byte[] data);
    }

    public SocketConnection(Context context, UUID uuid, ConnectionListener listener, String host, int port) {
        this.uuid = uuid;
        this.listener = listener;
        this.host = host;
        this.port = port;
        this.isRunning = true;
        this.context = context;
    }

    @SuppressLint({"MissingPermission"})
    public static Socket createSocket(Context context) throws IOException {
        // On API 21 and later, a connected Wi-Fi network's factory supplies the socket; otherwise,
        // or when there is no such network, this returns a plain unconnected Socket.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Bind the socket to the first connected Wi-Fi network, if there is one
            Network network = null;
            for (Network candidate : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(candidate);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(candidate);
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkInfo.isConnectedOrConnecting()) {
                    network = candidate;
                    break;
                }
            }
            if (network != null) {
                return network.getSocketFactory().createSocket();
            }
        }
        return new Socket();
    }

    void closeSocket(boolean notify) {
        this.isRunning = false;
        try {
            // socket is still null if the connection closes before the reader has opened it; the
            // NullPointerException is caught for that case.
            this.socket.close();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        // Wakes the writer if it waits on an empty queue, so that it sees the connection closed
        synchronized (this.writeQueue) {
            this.writeQueue.notify();
        }
        // isClosed limits the listener to one close event; for example, when close() runs first
        // and the reader then fails and calls closeSocket(true), nothing is reported.
        if (notify && !this.isClosed) {
            notifyClosed();
        }
        this.isClosed = true;
    }

    /**
     * Closes without telling the listener.
     */
    public void close() {
        closeSocket(false);
    }

    protected void onData(byte[] data) {
        this.listener.onDataReceived(this, data);
    }

    public Context getContext() {
        return this.context;
    }

    public void write(byte[] data) {
        synchronized (this.writeQueue) {
            this.writeQueue.add(ByteBuffer.wrap(data));
            this.writeQueue.notify();
            // The first write starts the reader, which connects and then starts the writer
            if (!this.isStarted) {
                this.isStarted = true;
                this.readerThread.start();
            }
        }
    }

    /**
     * The reader calls this once to get its unconnected socket, and subclasses override it to
     * supply another kind of socket.
     */
    public Socket openSocket() throws IOException {
        return createSocket(getContext());
    }

    public UUID getUuid() {
        return this.uuid;
    }

    protected void notifyClosed() {
        this.listener.onConnectionClosed(this);
    }
}
