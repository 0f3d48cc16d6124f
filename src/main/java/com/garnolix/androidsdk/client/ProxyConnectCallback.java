package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

class ProxyConnectCallback extends GarnoLixCallback<Boolean> {
    final ProxyClient client;
    final GarnoLixCallback callback;

    ProxyConnectCallback(ProxyClient client, GarnoLixCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(Boolean payload) {
        // The proxy handler hears the result first, then the optional caller callback gets the
        // same value.
        if (payload) {
            client.proxyHandler.onConnected();
        } else {
            client.proxyHandler.onDisconnected();
        }

        if (callback != null) {
            callback.onResponse(payload);
        }
    }
}
