package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class RoomTokenHandler implements MessageBus.MessageHandler {
    final LiveViewClient client;

    RoomTokenHandler(LiveViewClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // Expects a provider string at index 0 and a room token at index 1; other types throw
        // ClassCastException.
        String provider = (String)message.get(0);
        String roomToken = (String)message.get(1);

        client.listener.onLiveViewStatus(provider, roomToken);
    }
}
