/*
 * Handles a failed server-list request by logging the Volley error and passing null to the
 * callback, which then has to deal with having no list.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

class ServerListError implements Response.ErrorListener {
    final GarnoLixCallback callback;
    final HttpApi api;

    ServerListError(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log2.error("GarnoLix:HttpApi", "Error getting server list: " + error);
        this.callback.onResponse(null);
    }
}
