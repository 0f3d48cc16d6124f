/*
 * Handles a features request message by having the controller send its features. The message body
 * and the reply callback are not used.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class FeaturesRequestHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    FeaturesRequestHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.controller.sendFeatures();
    }
}
