package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class ProxyStartHandler implements MessageBus.MessageHandler {
    final ProxyClient client;

    ProxyStartHandler(ProxyClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // Message arguments are ignored; the start request only triggers the gateway test.
        client.testDefaultGateway();
    }
}
