/*
 * Reports any failed create-client request to the caller as false, and does nothing when no
 * callback was supplied.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;

class CreateClientErrorListener implements Response.ErrorListener {
    final HttpApi api;
    final GarnoLixCallback callback;

    CreateClientErrorListener(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(callback!=null) callback.onResponse(false);
    }
}
