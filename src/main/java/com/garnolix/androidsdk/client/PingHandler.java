/*
 * Answers each ping message with an empty pong and records the time of the ping. PingTimerTask
 * compares against that time to detect a server that has gone silent.
 */
package com.garnolix.androidsdk.client;

import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.session.messaging.MessageBus;

import java.util.ArrayList;
import java.util.List;

class PingHandler implements MessageBus.MessageHandler {

    final RemoteControlClient client;

    PingHandler(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void handle(List<Object> message, GarnoLixCallback<List<Object>> callback) {
        // uptimeMillis is the same clock PingTimerTask reads, so the two values can be compared.
        client.lastPongTime = SystemClock.uptimeMillis();
        client.session.messageBus.send("pong", new ArrayList<Object>());
    }
}
