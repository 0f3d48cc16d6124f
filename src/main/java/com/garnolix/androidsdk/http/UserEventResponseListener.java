/*
 * Turns the user-event JSON reply into a boolean for the caller: the success field is passed on,
 * and a reply without a boolean success field is reported as false.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserEventResponseListener implements Response.Listener<JSONObject> {
    final HttpApi api;
    final GarnoLixCallback callback;

    UserEventResponseListener(HttpApi api, GarnoLixCallback callback) {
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
