/*
 * Ignores any JSON response; it is passed where a callback is required but the reply is unused, as
 * for the realtime client's complete command.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

class NoopJsonCallback extends GarnoLixCallback<JSONObject> {
    final RealtimeClient realtimeClient;

    NoopJsonCallback(RealtimeClient realtimeClient) {
        this.realtimeClient = realtimeClient;
    }


    @Override
    public void onResponse(JSONObject response) {

    }
}
