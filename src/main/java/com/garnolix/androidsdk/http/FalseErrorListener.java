/*
 * Generic error listener that reports any request failure to the caller as false; HttpApi uses it
 * for photo uploads. Nothing is reported when the callback is null.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;

class FalseErrorListener implements Response.ErrorListener {
    final HttpApi api;
    final GarnoLixCallback callback;

    FalseErrorListener(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(callback!=null) callback.onResponse(false);
    }
}
