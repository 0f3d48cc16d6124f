/*
 * Handles a pointer-end message by having the controller hide the shared pointer. The message body
 * and the reply callback are not used.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class PointerEndHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    PointerEndHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.controller.hidePointer();
    }
}
