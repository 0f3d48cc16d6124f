/*
 * Volley string request that carries a spec's custom headers and optional body, with %NAME%
 * placeholders in both filled from the resolver's params only when Volley reads them.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class HeaderStringRequest extends StringRequest {

    final Map headers;
    final DynamicPingResolver resolver;
    final String body;

    HeaderStringRequest(DynamicPingResolver r, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Map h, String b) {
        super(method, url, responseListener, errorListener);
        resolver = r;
        headers = h;
        body = b;
    }

    @Override
    public byte[] getBody() {
        // No body means an empty payload rather than null.
        if (body == null) {
            return new byte[0];
        }
        try {
            return resolver.replaceVariables(body).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Content-Type is returned as stored, without placeholder filling, unlike the other
        // headers below.
        if(headers.containsKey("Content-Type")) {
            return (String) headers.get("Content-Type");
        } else {
            return super.getBodyContentType();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's default headers go in first, so a spec header with the same name overrides
        // them.
        Map<String, String> newHeaders = new HashMap<>(super.getHeaders());
        for (Object k : headers.keySet()) {
            newHeaders.put((String) k, resolver.replaceVariables((String) headers.get(k)));
        }
        return newHeaders;
    }

}
