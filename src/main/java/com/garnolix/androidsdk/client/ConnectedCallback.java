/*
 * Finishes the connect handshake once the init request is answered. Under the client lock it
 * records the step's server as pendingSession and sets CONNECTED. It then tells each waiting
 * connect callback true and clears the set.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

class ConnectedCallback extends GarnoLixCallback<List<Object>> {

    final SessionInitStep step;

    ConnectedCallback(SessionInitStep step) {
        this.step = step;

    }

    @Override
    public void onResponse(List<Object> response) {
        synchronized (step.client) {
            step.client.pendingSession = step.server;
            step.client.state = BaseClient.State.CONNECTED;
            for (GarnoLixCallback<Boolean> cb : step.client.connectCallbacks) {
                cb.onResponse(true);
            }
            step.client.connectCallbacks = null;
        }
    }
}
