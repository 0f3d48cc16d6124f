/*
 * Sends one batch of queued analysis commands as a single JSON request. The body wraps each
 * command's name and body in a commandList array. The headers carry the API key plus the client
 * and analysis ids of the first command, so the list must be non-empty and share one analysis id,
 * which processQueue in HttpApi ensures.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BulkAnalysisRequest extends StringRequest {
    final HttpApi api;
    final List commands;

    BulkAnalysisRequest(HttpApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, List commands) {
        super(method, url, listener, errorListener);
        this.api = api;
        this.commands = commands;
    }

    /**
     * Builds for example {"commandList":[{"command":"x","body":{...}}]}; getBytes uses the
     * platform charset, which on Android is UTF-8 and so matches the declared content type.
     */
    @Override
    public byte[] getBody() {
        JSONObject root= new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (HttpApi.QueuedCommand cmd : (List<HttpApi.QueuedCommand>) commands) {
                JSONObject obj = new JSONObject();
                obj.put("command", cmd.command);
                obj.put("body", cmd.body);
                array.put(obj);
            }
            root.put("commandList", array);
        } catch (JSONException e){
        }
        return root.toString().getBytes();
    }

    @Override
    public String getBodyContentType(){ return "application/json; charset=UTF-8"; }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base map is copied because Volley's default getHeaders returns an immutable empty
        // map.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", api.apiKey);

        // Commands in a batch share an analysis id, so the first command's ids are sent
        headers.put("X-RT-CLIENT-ID", ((HttpApi.QueuedCommand)commands.get(0)).clientId.toString());
        headers.put("X-RT-ANALYSIS-ID", ((HttpApi.QueuedCommand)commands.get(0)).analysisId);

        return headers;
    }
}
