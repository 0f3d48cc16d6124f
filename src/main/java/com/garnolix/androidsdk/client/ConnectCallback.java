package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Maps the connect result to the handler: true calls onConnected, false calls onLiveViewStarted.
 */
class ConnectCallback extends GarnoLixCallback<Boolean> {
    final LiveViewClient client;

    ConnectCallback(LiveViewClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Boolean payload) {
        if (payload) {
            client.listener.onConnected();
        } else {
            client.listener.onLiveViewStarted();
        }
    }
}
