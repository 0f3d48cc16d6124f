/*
 * Response listener that discards the reply; it is paired with NoOpErrorListener for
 * fire-and-forget exception reports.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;

class NoOpStringListener implements Response.Listener<String> {
    final HttpApi api;

    NoOpStringListener(HttpApi api) {
        this.api = api;
    }

    @Override
    public void onResponse(String response) {
    }
}
