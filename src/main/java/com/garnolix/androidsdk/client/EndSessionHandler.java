package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class EndSessionHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    EndSessionHandler(LiveViewClient client) {
        this.client = client;
    }

    /**
     * The server ending the live view closes the local session through the regular disconnect
     * path.
     */
    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.disconnect();
    }
}
