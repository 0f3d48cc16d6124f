/*
 * A string request for the server list that adds the api key header; HttpApi keeps it as
 * pendingRequest so cancelPendingRequest can stop it.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ServerListRequest extends StringRequest {
    final HttpApi api;

    ServerListRequest(HttpApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.api = api;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", api.apiKey);
        return headers;
    }
}
