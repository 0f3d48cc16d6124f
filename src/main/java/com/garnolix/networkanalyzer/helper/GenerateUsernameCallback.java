/*
 * Adapts the SDK's String callback to the app's MainThreadCallback: each generated username goes
 * straight to onResult, without being posted through a handler.
 */
package com.garnolix.networkanalyzer.helper;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.MainThreadCallback;

class GenerateUsernameCallback extends GarnoLixCallback<String> {
    final GarnoLixHelper helper;
    final MainThreadCallback callback;

    GenerateUsernameCallback(GarnoLixHelper helper, MainThreadCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response)
    {
        callback.onResult(response);
    }
}
