/*
 * Turns the Wi-Fi password details reply into a boolean: the success field is passed on, and a
 * reply without a boolean success field is reported as false, in both cases only when a callback
 * exists.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WifiPasswordResponseListener implements Response.Listener<JSONObject> {
    final HttpApi api;
    final GarnoLixCallback callback;

    WifiPasswordResponseListener(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if(callback!=null) callback.onResponse(response.getBoolean("success"));
        } catch (JSONException e) {
            if(callback!=null) callback.onResponse(false);
        }
    }
}
