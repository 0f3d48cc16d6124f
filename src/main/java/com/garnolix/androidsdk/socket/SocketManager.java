/*
 * Keeps SocketConnections in a map keyed by UUID and forwards each connection's events to one
 * ManagerListener, replacing the connection object with its UUID. connect only creates and
 * registers a connection; the socket opens on the first send to that UUID. Events are dropped
 * while no listener is set.
 */
package com.garnolix.androidsdk.socket;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SocketManager implements SocketConnection.ConnectionListener {
    private ManagerListener listener;
    Context context;
    /**
     * Entries are added by connect and removed only by disconnect.
     */
    private final Map<UUID, SocketConnection> connections = new HashMap();

    public interface ManagerListener {
        void onSocketClosed(UUID uuid);

        void onSocketError(UUID uuid, Exception e);

        void onSocketData(UUID uuid, byte[] data);
    }

    public SocketManager(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectionClosed(SocketConnection socketConnection) {
        ManagerListener managerListener = this.listener;
        if (managerListener != null) {
            managerListener.onSocketClosed(socketConnection.getUuid());
        }
    }

    @Override
    public void onConnectionError(SocketConnection socketConnection, Exception e) {
        ManagerListener managerListener = this.listener;
        if (managerListener != null) {
            managerListener.onSocketError(socketConnection.getUuid(), e);
        }
    }

    @Override
    public void onDataReceived(SocketConnection socketConnection, byte[] data) {
        ManagerListener managerListener = this.listener;
        if (managerListener != null) {
            managerListener.onSocketData(socketConnection.getUuid(), data);
        }
    }

    public void setListener(ManagerListener managerListener) {
        this.listener = managerListener;
    }

    /**
     * close() does not notify, and it marks the connection closed, so a later read failure stays
     * silent too; a disconnect therefore never produces onSocketClosed.
     */
    public void disconnect(UUID uuid) {
        if (this.connections.containsKey(uuid)) {
            this.connections.get(uuid).close();
            this.connections.remove(uuid);
        }
    }

    public void connect(UUID uuid, String host, int port, boolean secure) {
        SocketConnection connection;
        // secure picks the TLS subclass, which differs from the plain connection only in how
        // openSocket makes the socket.
        if (secure) {
            connection = new SslSocketConnection(this.context, uuid, this, host, port);
        } else {
            connection = new SocketConnection(this.context, uuid, this, host, port);
        }
        this.connections.put(uuid, connection);
    }

    /**
     * Data for a UUID that was never connected, or was disconnected, is dropped without any error.
     */
    public void send(UUID uuid, byte[] data) {
        if (this.connections.containsKey(uuid)) {
            this.connections.get(uuid).write(data);
        }
    }
}
