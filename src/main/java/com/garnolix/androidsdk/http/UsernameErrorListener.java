/*
 * Answers any failed generate-username request with a null username, posted through the handler
 * from generateUsername instead of being called directly, so the caller sees failure as null.
 */
package com.garnolix.androidsdk.http;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;

class UsernameErrorListener implements Response.ErrorListener {
    final HttpApi api;
    final GarnoLixCallback callback;
    final Handler handler;

    UsernameErrorListener(HttpApi api, GarnoLixCallback callback, Handler handler) {
        this.api = api;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            callback.postResponse(handler, null);
    }
}
