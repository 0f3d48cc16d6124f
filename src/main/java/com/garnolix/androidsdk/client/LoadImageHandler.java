/*
 * Turns the image path in a message into a full URL and asks the controller to show it.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class LoadImageHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    LoadImageHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        String url = ((String)(message.get(0)));
        // The base comes from the garnolix.api system property, or the built-in default when it is
        // unset. The path is appended unchanged, so it must supply any separating slash.
        url = System.getProperty("garnolix.api", "https://global.remote-host.example/api") + url;
        client.controller.viewPhoto(url);
    }
}
