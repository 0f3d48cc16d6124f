package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class SnapshotClickedHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    SnapshotClickedHandler(LiveViewClient client) {
        this.client = client;
    }

    /**
     * Ignores the message arguments and calls onLiveViewPaused on the handler.
     */
    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.listener.onLiveViewPaused();
    }
}
