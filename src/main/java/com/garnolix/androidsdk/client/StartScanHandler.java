/*
 * Handles a start-scan message by having the controller start a scan. The message body and the
 * reply callback are not used.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.List;

class StartScanHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    StartScanHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        client.controller.startScan();
    }
}
