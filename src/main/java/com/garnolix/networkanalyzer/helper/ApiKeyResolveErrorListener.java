/*
 * Handles a failed API key lookup request: whatever the Volley error, it posts a pair of a null
 * key and the "noInternet" code to the caller's callback through the handler passed in.
 */
package com.garnolix.networkanalyzer.helper;

import android.os.Handler;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.networkanalyzer.MainThreadCallback;

class ApiKeyResolveErrorListener implements Response.ErrorListener {
    final GarnoLixHelper helper;
    final MainThreadCallback callback;
    final Handler handler;

    ApiKeyResolveErrorListener(GarnoLixHelper helper, MainThreadCallback callback, Handler handler) {
        this.helper = helper;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.postResult(handler, new Pair<String, String>(null, "noInternet"));
    }
}
