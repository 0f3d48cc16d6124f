package com.garnolix.androidsdk.client.session;

/*
 * Session wire format (one connection per client; the SDK's own framing, which the local stand-in
 * server speaks too).
 *
 * Transport: TCP to Server.port on Server.hostname, or Server.ip when hostname is null. When
 * Server.secure is true the TCP connection is wrapped in TLS (default trust store, host name
 * checked). Connect timeout 15 s.
 *
 * Frame, the same in both directions:
 *   4 bytes  L, unsigned big-endian: number of bytes that follow (1 type byte + payload), L >= 1
 *   1 byte   T, frame type
 *   L-1 bytes payload
 *
 * Frame types:
 *   1 HELLO         client -> server, always the first frame. Payload: the client id UUID, 16 bytes
 *                   (most significant 8 bytes, then least significant 8 bytes, each big-endian).
 *   2 EVENT         both ways. Payload: UTF-8 JSON object {"event":"<name>","args":[...]}, plus
 *                   "ack":<int> when the sender wants a REPLY.
 *   3 REPLY         both ways. Payload: UTF-8 JSON object {"ack":<int>,"args":[...]} answering the
 *                   EVENT of the other side that carried that "ack". Each side numbers its own acks.
 *   4 STREAM_OPEN   server -> client. Payload: 16-byte socket id UUID, then UTF-8 JSON object
 *                   {"host":"<host>","port":<int>,"secure":<bool>}; the client opens a TCP (secure:
 *                   TLS) socket to host:port on the LAN.
 *   5 STREAM_DATA   both ways. Payload: 16-byte socket id UUID, then the raw stream bytes.
 *   6 STREAM_CLOSE  both ways. Payload: 16-byte socket id UUID. The stream has ended.
 *   Frames of any other type are skipped.
 *
 * Flow: the client sends HELLO; the server answers with EVENT "connection-success" (args []); the
 * client sends EVENT "init" with an ack and args [connectionInfo]; any REPLY to it means connected.
 * JSON null in args reaches the handlers as null; whole numbers that fit an int arrive as Integer.
 * Either side ends the session by closing the connection.
 *
 * Events, replies and the end of the session are delivered on the main looper, in the order they
 * arrived; stream frames are handled on the session's reader thread.
 */

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.SafeRunnable;
import com.garnolix.androidsdk.SafeThread;
import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.client.session.messaging.Connection;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;
import com.garnolix.androidsdk.helpers.Log2;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ProxySession {
    public static final int HELLO = 1;
    public static final int EVENT = 2;
    public static final int REPLY = 3;
    public static final int STREAM_OPEN = 4;
    public static final int STREAM_DATA = 5;
    public static final int STREAM_CLOSE = 6;

    public final MessageBus messageBus;
    public final Connection streams;

    private final UUID clientId;
    private final Handler mainHandler;
    private SessionListener listener;

    private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    /** Queued by close(): the writer ends the connection once the frames queued before it are out. */
    private static final byte[] END = new byte[0];
    private Socket socket;
    private boolean writing = false;
    private volatile boolean closed = false;
    private volatile int bytesSent = 0;
    private volatile int bytesReceived = 0;

    public interface SessionListener {
        void onDisconnected();
    }

    public ProxySession(UUID clientId, Context context) {
        this.clientId = clientId;
        this.mainHandler = new Handler(context.getMainLooper());
        this.messageBus = new MessageBus(this);
        this.streams = new Connection(this);
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Connects on a new thread; a failed connect, like any later end, is reported through
     * SessionListener.onDisconnected.
     */
    public void connect(Server server) {
        new ReaderThread(server).start();
    }

    /**
     * Ends the session after the frames already queued (an event sent just before, say) have gone
     * out; the reader thread then reports onDisconnected once.
     */
    public void close() {
        synchronized (this) {
            closed = true;
            if (writing) {
                outgoing.add(END);
                return;
            }
        }
        closeSocket();
    }

    private void closeSocket() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bytes written to the session connection so far.
     */
    public int getBytesSent() {
        return bytesSent;
    }

    /**
     * Bytes read from the session connection so far.
     */
    public int getBytesReceived() {
        return bytesReceived;
    }

    /**
     * Queues one frame for the writer thread; frames queued after the session ended are dropped.
     */
    public void write(int type, byte[] payload) {
        if (!closed) {
            outgoing.add(frame(type, payload));
        }
    }

    private static byte[] frame(int type, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(5 + payload.length);
        frame.putInt(1 + payload.length);
        frame.put((byte) type);
        frame.put(payload);
        return frame.array();
    }

    /**
     * Runs a task on the main looper, after every task posted before it.
     */
    void post(SafeRunnable task) {
        mainHandler.post(task);
    }

    private Socket open(Server server) throws IOException {
        String host = server.hostname != null ? server.hostname : server.ip;
        Socket raw = new Socket();
        synchronized (this) {
            if (closed) {
                throw new IOException("Session closed");
            }
            socket = raw;
        }
        raw.connect(new InetSocketAddress(host, server.port), 15000);
        if (!server.secure) {
            return raw;
        }
        SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(raw, host, server.port, true);
        tls.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, tls.getSession())) {
            throw new SSLPeerUnverifiedException("Certificate does not match " + host);
        }
        return tls;
    }

    private class ReaderThread extends SafeThread {
        final Server server;

        ReaderThread(Server server) {
            this.server = server;
        }

        @Override
        public void run() {
            WriterThread writer = null;
            try {
                Socket s = open(server);
                // HELLO goes out before the writer starts, so it precedes any frame queued while
                // connecting.
                ByteBuffer hello = ByteBuffer.allocate(16);
                hello.putLong(clientId.getMostSignificantBits());
                hello.putLong(clientId.getLeastSignificantBits());
                byte[] helloFrame = frame(HELLO, hello.array());
                OutputStream out = new BufferedOutputStream(s.getOutputStream());
                out.write(helloFrame);
                out.flush();
                bytesSent += helloFrame.length;
                writer = new WriterThread(out);
                synchronized (ProxySession.this) {
                    if (closed) {
                        throw new IOException("Session closed");
                    }
                    writing = true;
                }
                writer.start();

                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    int length = in.readInt();
                    if (length < 1) {
                        throw new IOException("Bad frame length " + length);
                    }
                    int type = in.readUnsignedByte();
                    byte[] payload = new byte[length - 1];
                    in.readFully(payload);
                    bytesReceived += 4 + length;

                    switch (type) {
                        case EVENT:
                        case REPLY:
                            post(new FrameTask(type, payload));
                            break;
                        case STREAM_OPEN:
                        case STREAM_DATA:
                        case STREAM_CLOSE:
                            streams.receive(type, payload);
                            break;
                        default:
                            Log2.error("ProxySession", "Unknown frame type " + type);
                    }
                }
            } catch (IOException e) {
                Log2.error("ProxySession", "Session ended: " + e);
            } finally {
                synchronized (ProxySession.this) {
                    closed = true;
                }
                closeSocket();
                if (writer != null) {
                    writer.interrupt();
                }
                post(new DisconnectTask());
            }
        }
    }

    private class WriterThread extends SafeThread {
        final OutputStream out;

        WriterThread(OutputStream out) {
            this.out = out;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    byte[] frame = outgoing.take();
                    if (frame == END) {
                        out.flush();
                        closeSocket();
                        return;
                    }
                    out.write(frame);
                    // Flushes once the queue is drained, so a burst of frames goes out together.
                    if (outgoing.isEmpty()) {
                        out.flush();
                    }
                    bytesSent += frame.length;
                }
            } catch (InterruptedException e) {
                // Session ended.
            } catch (IOException e) {
                Log2.error("ProxySession", "Write failed: " + e);
                closeSocket();
            }
        }
    }

    private class FrameTask extends SafeRunnable {
        final int type;
        final byte[] payload;

        FrameTask(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        @Override
        public void runTask() {
            messageBus.receive(type, payload);
        }
    }

    private class DisconnectTask extends SafeRunnable {
        @Override
        public void runTask() {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
}
