/*
 * JSON request for photo uploads that adds the api key header from the owning HttpApi. The base
 * header map is copied first because Volley's default map cannot be modified.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserPhotoRequest extends JsonObjectRequest {
    final HttpApi api;

    UserPhotoRequest(HttpApi api, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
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
