/*
 * Turns a list reply into a Boolean for the wrapped callback. The first element is passed on when
 * it is a Boolean. An empty list, or any other first element, gives false.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

class BooleanResultCallback extends GarnoLixCallback<List<Object>> {

    final GarnoLixCallback callback;
    final RealtimeClient realtimeClient;

    BooleanResultCallback(RealtimeClient realtimeClient, GarnoLixCallback callback) {
        this.realtimeClient = realtimeClient;
        this.callback = callback;
    }


    @Override
    public void onResponse(List<Object> response) {
        if (response.size() == 0) {
            callback.onResponse(false);
            return;
        }
        if (response.get(0) instanceof Boolean) {
            callback.onResponse(response.get(0));
        } else {
            callback.onResponse(false);
        }
    }
}
