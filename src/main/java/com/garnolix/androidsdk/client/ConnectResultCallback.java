/*
 * Passes a connect result to the remote controller as either a connected event or a connect-failed
 * event, and tells no other callback.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

class ConnectResultCallback extends GarnoLixCallback<Boolean> {
    final RemoteControlClient client;

    ConnectResultCallback(RemoteControlClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Boolean result) {
        if (result) {
            client.controller.onConnected();
        } else {
            client.controller.onConnectFailed();
        }
    }
}
