package com.garnolix.androidsdk.client.session.messaging;

import com.garnolix.androidsdk.client.session.ProxySession;
import com.garnolix.androidsdk.helpers.Log2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proxied streams of a ProxySession, each keyed by a socket id UUID: STREAM_OPEN, STREAM_DATA
 * and STREAM_CLOSE frames (framing in ProxySession). Incoming stream frames go to the registered
 * listener on the session's reader thread.
 */
public class Connection {

    public interface Listener {
        /**
         * The server asks for a socket to host:port on the LAN; secure means TLS.
         */
        void onStreamEvent(UUID socketId, String host, int port, boolean secure);

        void onBinaryEvent(UUID socketId, byte[] data);

        void closeStream(UUID socketId);
    }

    private final ProxySession session;
    private volatile Listener listener;

    public Connection(ProxySession session) {
        this.session = session;
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    /**
     * Bytes read from a local socket, sent to the server.
     */
    public void onData(UUID socketId, byte[] data) {
        session.write(ProxySession.STREAM_DATA, withId(socketId, data));
    }

    /**
     * A local socket has closed; the server is told the stream ended.
     */
    public void onClosed(UUID socketId) {
        session.write(ProxySession.STREAM_CLOSE, withId(socketId, new byte[0]));
    }

    /**
     * Handles one stream frame from the server. Frames that arrive before a listener is registered
     * are dropped.
     */
    public void receive(int type, byte[] payload) {
        Listener l = listener;
        if (l == null || payload.length < 16) {
            Log2.error("Connection", "Stream frame dropped, type " + type);
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        UUID socketId = new UUID(buffer.getLong(), buffer.getLong());
        byte[] rest = Arrays.copyOfRange(payload, 16, payload.length);

        switch (type) {
            case ProxySession.STREAM_OPEN:
                try {
                    JSONObject target = new JSONObject(new String(rest, StandardCharsets.UTF_8));
                    l.onStreamEvent(socketId, target.getString("host"), target.getInt("port"), target.getBoolean("secure"));
                } catch (JSONException e) {
                    Log2.error("Connection", "Bad stream open", e.toString());
                }
                break;
            case ProxySession.STREAM_DATA:
                l.onBinaryEvent(socketId, rest);
                break;
            case ProxySession.STREAM_CLOSE:
                l.closeStream(socketId);
                break;
        }
    }

    private static byte[] withId(UUID socketId, byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(16 + data.length);
        buffer.putLong(socketId.getMostSignificantBits());
        buffer.putLong(socketId.getLeastSignificantBits());
        buffer.put(data);
        return buffer.array();
    }
}
