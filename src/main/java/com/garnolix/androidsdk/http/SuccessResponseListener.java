/*
 * Generic JSON response listener that passes the reply's success boolean to the callback, and
 * reports false when the field is missing or not a boolean; HttpApi uses it for photo uploads.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessResponseListener implements Response.Listener<JSONObject> {
    final HttpApi api;
    final GarnoLixCallback callback;

    SuccessResponseListener(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if(callback!=null) callback.onResponse(response.getBoolean("success"));
        } catch (JSONException e) {
            callback.onResponse(false);
        }
    }
}
