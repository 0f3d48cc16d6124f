package com.garnolix.androidsdk.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.client.session.ProxySession;
import com.garnolix.androidsdk.client.session.messaging.Connection;
import com.garnolix.androidsdk.socket.SocketManager;
import com.garnolix.androidsdk.helpers.CrashReporter;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.storage.ClientIdStore;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Central connection state machine: fetches a server list, opens a ProxySession, and relays socket
 * traffic between the session and SocketManager.
 */
public class BaseClient implements Connection.Listener, SocketManager.ManagerListener, ProxySession.SessionListener {
    private final ClientIdStore credentials;

    private final String apiKey;

    private final String clientName;

    private final Context context;

    /**
     * Fetches the server list used to open a new session; RealtimeClient also sends its commands
     * and user calls through it.
     */
    protected HttpApi httpApi;

    private SocketManager socketManager;
    /**
     * The current proxy session, or null before the first connection attempt.
     */
    protected ProxySession session;

    protected final UUID uuid;

    /**
     * Sent with the session handshake; putInfoFlag may add or replace entries after construction.
     */
    JSONObject connectionInfo = new JSONObject();

    /**
     * Holds a server chosen for a session that has not yet opened; cleared on disconnect so it is
     * not used afterwards.
     */
    Server pendingSession;

    /**
     * Null until the first connect; every waiter gets exactly one result, then a new connect
     * starts a fresh set.
     */
    Set<GarnoLixCallback<Boolean>> connectCallbacks;

    /**
     * Copied before iteration in onDisconnected, so a listener may remove itself during the
     * callback.
     */
    private Set<ConnectionListener> listeners = new HashSet<>();


    public BaseClient(Context context, ClientIdStore credentials, HttpApi httpApi,
                      String apiKey, UUID clientId, String clientName) {
        this.context = context;
        this.credentials = credentials;
        this.apiKey = apiKey;
        this.uuid = clientId;
        this.clientName = clientName;
        this.httpApi = httpApi;

        socketManager = new SocketManager(context);
        socketManager.setListener(this);

        // The crash reporter is a shared singleton, so the most recently built client sets its
        // logger and session id.
        CrashReporter crashReporter = CrashReporter.getInstance();
        crashReporter.setLogger(this.httpApi);
        crashReporter.setSessionId(this.uuid);

        PackageInfo pInfo = null;
        String versionName = null;
        // A missing package name only drops appVersion from connectionInfo; construction still
        // succeeds.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            connectionInfo.put("apiKey", this.apiKey);
            connectionInfo.put("clientVersion", GarnoLixApi.SDK_VERSION);
            connectionInfo.put("client", clientName);
            connectionInfo.put("appId", context.getPackageName());
            connectionInfo.put("hasTLSProxy", true);

            // appVersion is omitted, not sent as null, when the package lookup failed.
            if (versionName != null) {
                connectionInfo.put("appVersion", versionName);
            }

            connectionInfo.put("osVersion", Build.VERSION.RELEASE);

            JSONObject deviceType = new JSONObject();
            deviceType.put("brand", Build.BRAND);
            deviceType.put("manufacturer", Build.MANUFACTURER);
            deviceType.put("product", Build.PRODUCT);
            deviceType.put("model", Build.MODEL);
            connectionInfo.put("deviceType", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs under the same lock as connect, so a connect cannot start between clearing the pending
     * session and ending the current state.
     */
    public synchronized void disconnect() {
        // if we're planning to open a session, stop it now
        pendingSession = null;

        // From DISCONNECTED, any callbacks still held are answered false; in CONNECTED or
        // CONNECTING_SESSION, closing the session leads to onDisconnected for cleanup.
        switch (state) {
            case DISCONNECTED:
                if (connectCallbacks != null) {
                    for (GarnoLixCallback<Boolean> callback : connectCallbacks) {
                        callback.onResponse(false);
                    }
                }
                break;
            case CONNECTING_SERVER_LIST:
                // Clear the network requests
                httpApi.cancelPendingRequest();

                // Cleared before the callbacks run, so a connect started from inside one begins
                // afresh instead of joining this set.
                Set<GarnoLixCallback<Boolean>> callbacks = connectCallbacks;
                state = State.DISCONNECTED;
                connectCallbacks = null;
                for (GarnoLixCallback<Boolean> callback : callbacks) {
                    callback.onResponse(false);
                }
                break;
            case CONNECTED:
            case CONNECTING_SESSION:
                session.close();
                break;
        }
    };

    /**
     * Callers that arrive during either connecting phase join the waiting set and share one result
     * instead of starting a second attempt.
     */
    public void connect(final GarnoLixCallback<Boolean> callback) {
        synchronized (this) {
            if (session == null || state != State.CONNECTED) {
                if (state == State.CONNECTING_SERVER_LIST || state == State.CONNECTING_SESSION) {
                    connectCallbacks.add(callback);
                    return;
                }

                state = State.CONNECTING_SERVER_LIST;
                connectCallbacks = new HashSet<>();
                connectCallbacks.add(callback);
            } else {
                // Already connected, so the callback is answered immediately with no new request.
                callback.onResponse(true);
                return;
            }
        }

        // Called outside the lock so the network request does not hold the client monitor.
        httpApi.getServerList(new ServerListCallback(this));
    }

    /**
     * Replaces any previous session; the new one receives its own listener and handshake handler.
     */
    protected synchronized void openSession(Server server) {
        state = State.CONNECTING_SESSION;

        session = new ProxySession(uuid, context);
        session.setListener(this);
        session.connect(server);
        session.messageBus.register("connection-success", new SessionInitStep(this, server));
    }

    @Override
    public void onDisconnected() {
        Log2.error("Client", "onDisconnected");
        // Only a failure during CONNECTING_SESSION answers pending connect callbacks; they are
        // cleared, and the state ended, before they run, so none is answered twice and a connect
        // started from one begins afresh.
        Set<GarnoLixCallback<Boolean>> callbacks = null;
        if (state == State.CONNECTING_SESSION) {
            callbacks = connectCallbacks;
            connectCallbacks = null;
        }

        state = State.DISCONNECTED;

        pendingSession = null;

        if (callbacks != null) {
            callbacks.forEach(connectCallback -> connectCallback.onResponse(false));
        }

        for (ConnectionListener listener : new HashSet<>(listeners)) {
            listener.onDisconnected();
        }
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void putInfoFlag(String key, boolean value) {
        try {
            // A JSON put would overwrite anyway; the remove keeps the key replacement explicit.
            if (connectionInfo.has(key)) {
               connectionInfo.remove(key);
            }
            connectionInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSocketClosed(UUID socketId) {
        if (session != null) {
            session.streams.onClosed(socketId);
        }
    }

    @Override
    public void onSocketData(UUID socketId, byte[] data) {
        if (session != null) {
            session.streams.onData(socketId, data);
        }
    }

    @Override
    public void onSocketError(UUID socketId, Exception e) {
        CrashReporter.getInstance().logException(e);
    }

    @Override
    public void onStreamEvent(UUID socketId, String ip, int port, boolean secure) {
        socketManager.connect(socketId, ip, port, secure);
    }

    @Override
    public void onBinaryEvent(UUID socketId, byte[] data) {
        socketManager.send(socketId, data);
    }

    /**
     * Returns -1 when no session exists yet.
     */
    public int getBytesReceived() {
        if (session != null) {
            return session.getBytesReceived();
        }

        return -1;
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void closeStream(UUID socketId) {
        socketManager.disconnect(socketId);
    }

    public interface ConnectionListener {
        void onDisconnected();
    }

    State state = State.DISCONNECTED;

    enum State {
        DISCONNECTED,
        CONNECTING_SERVER_LIST,
        CONNECTING_SESSION,
        CONNECTED
    }

    /**
     * Returns -1 when no session exists yet.
     */
    public int getBytesSent() {
        if (session != null) {
            return session.getBytesSent();
        }

        return -1;
    }

    /**
     * True only after the session handshake finished, not while either connecting phase runs.
     */
    public boolean isConnected() {
        return state == State.CONNECTED;
    }
}
