/*
 * Error listener that ignores every failure; trackClientException uses it, so report errors never
 * reach the caller.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
    final HttpApi api;

    NoOpErrorListener(HttpApi api) {
        this.api = api;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
