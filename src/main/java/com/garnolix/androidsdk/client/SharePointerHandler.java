/*
 * Reads the pointer's x and y as strings from the first two message items, parses them as floats,
 * and moves the controller's pointer to that position.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class SharePointerHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    SharePointerHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // An item that is not a String fails the cast, and unparsable text throws
        // NumberFormatException; both escape this method.
        float x = Float.parseFloat(((String)(message.get(0))));
        float y = Float.parseFloat(((String)(message.get(1))));
        client.controller.updatePointer(x, y);
    }
}
