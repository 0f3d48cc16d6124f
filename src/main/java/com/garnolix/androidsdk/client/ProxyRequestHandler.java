package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class ProxyRequestHandler implements MessageBus.MessageHandler {
    final ProxyClient client;

    ProxyRequestHandler(ProxyClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // Expects an ip string, an Integer port and a Boolean TLS flag; other shapes throw.
        String ip = (String)message.get(0);
        int port = (Integer)message.get(1);
        boolean secure = (Boolean)message.get(2);

        // The final false marks this as a requested endpoint, not the default gateway.
        client.testEndpoint(ip, port, secure, false);
    }
}
