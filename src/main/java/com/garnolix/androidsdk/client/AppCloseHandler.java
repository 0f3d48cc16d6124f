/*
 * Handles the app-close message by ending the controller's session. The message contents and the
 * reply callback are not used.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class AppCloseHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    AppCloseHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.controller.endSession();
    }
}
