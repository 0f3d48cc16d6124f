/*
 * Reads the username field from the generate-username reply and posts it through the handler given
 * by generateUsername. A reply without that field, or text that is not a JSON object, yields null,
 * so null is the caller's only failure signal.
 */
package com.garnolix.androidsdk.http;

import android.os.Handler;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UsernameResponseListener implements Response.Listener<String> {
    final HttpApi api;
    final GarnoLixCallback callback;
    final Handler handler;

    UsernameResponseListener(HttpApi api, GarnoLixCallback callback, Handler handler) {
        this.api = api;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            callback.postResponse(handler, responseJson.optString("username", null));
        } catch (JSONException e) {
            callback.postResponse(handler, null);
        }
    }
}
