package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class LiveViewLoadImageHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    LiveViewLoadImageHandler(LiveViewClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // The image id at index 0 is appended directly to the fixed prefix with no separator
        // added.
        String imageId = (String)message.get(0);
        String prefix = System.getProperty("garnolix.api", "https://global.example/api");

        client.listener.onLiveViewMessage(prefix + imageId);
    }
}
