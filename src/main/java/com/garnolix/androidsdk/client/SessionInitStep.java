/*
 * Handles the message that starts the session handshake. It registers the client with the
 * session's streams, then sends an init request carrying the client's connectionInfo.
 * ConnectedCallback finishes the connection when the request is answered.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.ArrayList;
import java.util.List;

class SessionInitStep implements MessageBus.MessageHandler {

    final BaseClient client;
    final Server server;

    SessionInitStep(BaseClient client, Server server) {
        this.client = client;
        this.server = server;
    }

    @Override
    public void handle(List<Object> args, GarnoLixCallback<List<Object>> callback) {
        client.session.streams.register(client);
        List<Object> initArgs = new ArrayList<>();
        initArgs.add(client.connectionInfo);
        client.session.messageBus.sendRequest("init", initArgs, new ConnectedCallback(this));
    }
}
