package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class ToggleFlashHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    ToggleFlashHandler(LiveViewClient client) {
        this.client = client;
    }

    /**
     * Ignores the message arguments and calls onLiveViewClosed on the handler.
     */
    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.listener.onLiveViewClosed();
    }
}
