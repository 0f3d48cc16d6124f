/*
 * Takes the body of a successful client-config response, reads the object under its config key and
 * passes that object to the callback.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

import org.json.JSONException;
import org.json.JSONObject;

class ClientConfigResponse implements Response.Listener<String> {
    final GarnoLixCallback callback;
    final String url;
    final HttpApi api;

    ClientConfigResponse(HttpApi api, String url, GarnoLixCallback callback) {
        this.api = api;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Log2.debug("HttpApi", "getClientConfig", this.url, response);
        try {
            // A body that is not JSON, or whose config value is missing or not an object, is
            // logged in full, and the callback then gets null.
            this.callback.onResponse(new JSONObject(response).getJSONObject("config"));
        } catch (JSONException e) {
            Log2.error("GarnoLix:HttpApi", "Error parsing response JSON: " + response);
            this.callback.onResponse(null);
        }
    }
}
