/*
 * Parses a successful API key lookup response, stores any client config on the helper and in
 * preferences, and then posts a (key, error code) pair to the caller through the handler.
 */
package com.garnolix.networkanalyzer.helper;

import android.os.Handler;
import android.util.Pair;

import com.android.volley.Response;
import com.garnolix.networkanalyzer.MainThreadCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ApiKeyResolveListener implements Response.Listener<String> {
    final GarnoLixHelper helper;
    final MainThreadCallback callback;
    final Handler handler;

    ApiKeyResolveListener(GarnoLixHelper helper, MainThreadCallback callback, Handler handler) {
        this.helper = helper;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String apiKey = json.optString("apiKey", null);
            // optJSONObject returns null when clientConfig is absent, so a response without it
            // sets helper.clientConfig to null and passes that null on to settings.
            helper.clientConfig = json.optJSONObject("clientConfig");
            helper.settings.setClientConfig(helper.clientConfig);
            // The second element is null on success; a parsed body without apiKey still yields
            // (null, "invalidCode").
            callback.postResult(handler, new Pair<>(apiKey, apiKey == null ? "invalidCode" : null));
        } catch (JSONException ex) {
            callback.postResult(handler, new Pair<String, String>(null, "invalidCode"));
        }
    }
}
