/*
 * Runs a remote-control session. On each opened session it routes ten message types to handlers
 * that call the RemoteController, and it runs a ping watchdog. setController must be called before
 * any messages arrive, because the handlers and the connect result all use the controller.
 * PingHandler stamps lastPongTime on every ping, PingTimerTask checks it every 5 seconds and
 * disconnects after 20 seconds of silence, and DisconnectListener cancels the timer. The send
 * methods push client state back over the session's message bus.
 */
package com.garnolix.androidsdk.client;

import android.content.Context;

import com.garnolix.androidsdk.RemoteController;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.storage.ClientIdStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class RemoteControlClient extends BaseClient {
    /**
     * Long.MAX_VALUE makes uptime minus this value negative, so the 20-second check cannot fire
     * before the first ping arrives.
     */
    long lastPongTime = Long.MAX_VALUE;
    Timer pingTimer = null;
    RemoteController controller;

    private final ConnectionListener stateListener =
            new DisconnectListener(this);

    public RemoteControlClient(Context context, ClientIdStore clientIdStore,
                               HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, clientIdStore, httpApi, apiKey, clientId,
                "RemoteControlClient");
        addListener(stateListener);
    }

    public void setController(RemoteController controller) {
        this.controller = controller;
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        // The outcome reaches the controller through ConnectResultCallback rather than the
        // callback passed in.
        super.connect(new ConnectResultCallback(this));
    }

    @Override
    protected void openSession(Server server) {
        super.openSession(server);

        session.messageBus.register("remote-control-request-features", new FeaturesRequestHandler(this));
        session.messageBus.register("remote-control-start-scan", new StartScanHandler(this));
        session.messageBus.register("remote-control-open-proxy", new OpenProxyHandler(this));
        session.messageBus.register("remote-control-speed-test", new SpeedTestHandler(this));
        session.messageBus.register("remote-control-live-view", new LiveViewHandler(this));
        session.messageBus.register("remote-control-load-image", new LoadImageHandler(this));
        session.messageBus.register("remote-share-pointer", new SharePointerHandler(this));
        session.messageBus.register("remote-share-pointer-end", new PointerEndHandler(this));
        session.messageBus.register("remote-control-app-close", new AppCloseHandler(this));
        session.messageBus.register("ping", new PingHandler(this));

        // Cancelling any earlier timer keeps a single watchdog running when a session is reopened.
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
        // Reset here so that a stale time from the previous session cannot cause an instant
        // disconnect.
        lastPongTime = Long.MAX_VALUE;
        pingTimer = new Timer();
        // The first check runs at once and then every 5000 ms. With the 20000 ms limit, a
        // disconnect comes between 20 and 25 seconds after the last ping.
        pingTimer.schedule(new PingTimerTask(this), 0, 5000);
    }

    public void sendFeatures(List<String> features) {
        ArrayList<Object> message = new ArrayList<>();
        // The strings are copied into an Object list because messageBus.send takes a List of
        // Object, which a List of String is not.
        for(String feature : features) {
            message.add(feature);
        }
        session.messageBus.send("remote-control-client-features", message);
    }

    public void sendPause() {
        session.messageBus.send("remote-control-client-pause", new ArrayList<>());
    }

    public void sendImageClosed() {
        session.messageBus.send("remote-control-image-closed", new ArrayList<>());
    }

    public void sendImageOpened() {
        session.messageBus.send("remote-control-image-opened", new ArrayList<>());
    }

    public void sendResume() {
        session.messageBus.send("remote-control-client-resume", new ArrayList<>());
    }
}
