/*
 * Form-encoded request that carries a client exception report. clientId, exceptionString and
 * wasCaught become URL-encoded params, which Volley's default getBody builds from getParams, and
 * the api key goes in a header.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class TrackClientExceptionRequest extends StringRequest {
    final HttpApi api;
    final UUID clientId;
    final String exceptionString;
    final boolean wasCaught;

    TrackClientExceptionRequest(HttpApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, UUID clientId, String exceptionString, boolean wasCaught) {
        super(method, url, listener, errorListener);
        this.api = api;
        this.clientId = clientId;
        this.exceptionString = exceptionString;
        this.wasCaught = wasCaught;
    }

    @Override
    public String getBodyContentType(){ return "application/x-www-form-urlencoded; charset=UTF-8"; }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", api.apiKey);
        return headers;
    }

    /**
     * Volley encodes these pairs with getParamsEncoding, UTF-8 by default, which matches the
     * declared content type.
     */
    @Override
    protected Map<String,String> getParams(){
        Map<String,String> params = new HashMap<>();
        params.put("clientId", clientId.toString());
        params.put("exceptionString", exceptionString);
        // Sent as the text "true" or "false".
        params.put("wasCaught", ""+wasCaught);
        return params;
    }
}
