/*
 * JSON request for user events that adds the api key header from the owning HttpApi. Volley's
 * JsonObjectRequest sends the given object as the body and parses the reply into a JSONObject.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserEventRequest extends JsonObjectRequest {
    final HttpApi api;

    UserEventRequest(HttpApi api, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", api.apiKey);
        return headers;
    }
}
