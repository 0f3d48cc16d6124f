package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs when the message bus reports readiness: registers the client with the dispatcher and sends
 * init with its connection info.
 */
class SessionInitStep implements MessageBus.MessageHandler {

    final BaseClient session;
    final Server server;

    SessionInitStep(BaseClient c, Server server) {
        session = c;
        this.server = server;
    }

    @Override
    public void handle(List<Object> args, GarnoLixCallback<List<Object>> callback) {
        // Registered before init is sent, so messages arriving right after init have somewhere to
        // go.
        session.session.streams.register(session);
        List<Object> l = new ArrayList<>();
        l.add(session.connectionInfo);
        session.session.messageBus.sendRequest("init", l, new ConnectedCallback(this));
    }
}
