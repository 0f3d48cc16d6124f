package com.garnolix.androidsdk.client;

import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.ArrayList;
import java.util.List;

class LiveViewPingHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    LiveViewPingHandler(LiveViewClient liveViewClient) {
        this.client = liveViewClient;
    }

    @Override
    public void handle(List<Object> args, GarnoLixCallback<List<Object>> ack) {
        // Refreshes the heartbeat clock first, so HeartbeatTask sees the ping even if sending the
        // reply throws.
        client.lastPongTime = SystemClock.uptimeMillis();
        // Replies on the current session with an empty pong argument list.
        client.session.messageBus.send("pong", new ArrayList<>());
    }
}
