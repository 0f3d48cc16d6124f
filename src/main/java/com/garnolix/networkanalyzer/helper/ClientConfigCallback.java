/*
 * Receives the SDK's client config response, stores its clientConfig object on the helper and in
 * preferences when the response is non-null, and then forwards the unchanged response, null
 * included, to the wrapped callback on the SDK handler.
 */
package com.garnolix.networkanalyzer.helper;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

class ClientConfigCallback extends GarnoLixCallback<JSONObject> {
    final GarnoLixHelper helper;
    final GarnoLixCallback callback;

    ClientConfigCallback(GarnoLixHelper helper, GarnoLixCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        if (response != null) {
            helper.clientConfig = response.optJSONObject("clientConfig");
            helper.settings.setClientConfig(helper.clientConfig);
        }

        callback.postResponse(GarnoLixCallback.getHandler(), response);
    }
}
