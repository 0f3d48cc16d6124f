/*
 * Volley POST request that carries the user-state JSON string as UTF-8 bytes, with a JSON content
 * type and the stored API key header added to the default headers.
 */
package com.garnolix.networkanalyzer.helper;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UserStateRequest extends StringRequest {
    final GarnoLixHelper helper;
    final String requestBody;

    UserStateRequest(GarnoLixHelper helper, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.helper = helper;
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        try {
            // Java platforms must support UTF-8, so the catch path that returns a null body is not
            // expected to run.
            return requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("GarnoLixHelper","Unsupported Encoding Error");
            return null;
        }
    }


    @Override
    public String getBodyContentType() {
        // Replaces StringRequest's form-encoded default so the server reads the body as JSON.
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String>  params = new HashMap<String, String>(super.getHeaders());

        // The key is read when Volley asks for headers, not when the request is built.
        params.put("X-RT-API-KEY", helper.settings.getApiKey());

        return params;
    }

}
