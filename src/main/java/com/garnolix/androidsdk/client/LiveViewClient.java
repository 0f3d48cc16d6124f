package com.garnolix.androidsdk.client;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixLiveViewHandler;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;
import com.garnolix.androidsdk.storage.ClientIdStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class LiveViewClient extends BaseClient {
    public LiveViewClient(Context context, ClientIdStore credentials,
                          HttpApi endpointApi, String apiKey, UUID clientId) {
        super(context, credentials, endpointApi, apiKey, clientId, "LiveViewClient");

        // Registered once per client, so the heartbeat stops and the handler hears about every
        // disconnect.
        addListener(disconnectListener);
    }

    public void setListener(GarnoLixLiveViewHandler listener) {
        this.listener = listener;
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        // The connect result always goes to the LiveViewHandler through ConnectCallback.
        super.connect(new ConnectCallback(this));
    }

    @Override
    protected void openSession(Server server) {
        // The base class creates the session first; the handlers below must attach to that new
        // message bus.
        super.openSession(server);

        // Set up handlers on incoming messages:
        MessageBus messageBus = session.messageBus;

        messageBus.register("live-view-room-token", new RoomTokenHandler(this));
        messageBus.register("live-view-load-image", new LiveViewLoadImageHandler(this));
        messageBus.register("live-view-close-image", new CloseImageHandler(this));
        messageBus.register("live-view-end-session", new EndSessionHandler(this));
        messageBus.register("live-view-toggle-flash", new ToggleFlashHandler(this));
        messageBus.register("live-view-snapshot-clicked", new SnapshotClickedHandler(this));
        messageBus.register("ping", new LiveViewPingHandler(this));

        // A timer left from a previous session is cancelled so only one heartbeat runs.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        // A ping time left over from an earlier session must not end this one
        lastPongTime = Long.MAX_VALUE;
        heartbeatTimer = new Timer();
        // Checks every 5 seconds starting now; with the 20 second limit a silent server is dropped
        // within about 25 seconds.
        heartbeatTimer.schedule(new HeartbeatTask(this), 0, 5000);
    }

    public void sendClientState(String clientState) {
        // Dropped silently unless the session handshake has finished.
        if (!isConnected()) {
            return;
        }

        List<Object> args = new ArrayList<>();
        args.add(clientState);
        session.messageBus.send("live-view-client-state", args);
    }

    public void initializeRoom() {
        // Dropped silently unless the session handshake has finished.
        if (!isConnected()) {
            return;
        }

        ArrayList<Object> args = new ArrayList<>();
        session.messageBus.send("live-view-initialize-room", args);
    }

    GarnoLixLiveViewHandler listener;
    /**
     * Long.MAX_VALUE means no ping has arrived yet and keeps the heartbeat from firing.
     */
    long lastPongTime = Long.MAX_VALUE;
    Timer heartbeatTimer = null;

    private final ConnectionListener disconnectListener = new LiveViewDisconnectListener(this);
}
