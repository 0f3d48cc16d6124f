/*
 * A string request for the generate-username endpoint that adds the api key header; the client id
 * travels in the URL query built by HttpApi, so no body or params are overridden here.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class GenerateUsernameRequest extends StringRequest {
    final HttpApi api;

    GenerateUsernameRequest(HttpApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
