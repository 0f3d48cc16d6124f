package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class CloseImageHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    CloseImageHandler(LiveViewClient client) {
        this.client = client;
    }

    /**
     * Ignores the message arguments and never answers the acknowledgement callback.
     */
    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.listener.onLiveViewResumed();
    }
}
