/*
 * Volley string request that carries an optional text body and the extra headers that
 * StatusObjectFetchTask chose for its URL.
 */
package com.garnolix.androidsdk.discovery;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class FetchRequest extends com.android.volley.toolbox.StringRequest {
    final String body;
    final Map headers;
    final StatusObjectFetchTask owner;

    FetchRequest(StatusObjectFetchTask i_owner, int i_method, String i_url, com.android.volley.Response.Listener<String> i_listener, com.android.volley.Response.ErrorListener i_errorListener, String i_body, Map i_headers) {
        super(i_method, i_url, i_listener, i_errorListener);
        this.owner = i_owner;
        this.body = i_body;
        this.headers = i_headers;
    }

    @Override
    public byte[] getBody() {
        try {
            if (this.body != null) {
                return this.body.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException ignored) {
        }

        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> map = new HashMap(super.getHeaders());
        map.putAll(this.headers);
        return map;
    }
}
