/*
 * Parses the server-list reply, a JSON object whose serverList array goes through
 * Server.parseList, and hands the resulting list to the callback. Text that cannot be parsed, or a
 * reply without that array, yields null instead, so callers must treat null as failure.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ServerListResponseListener implements Response.Listener<String> {
    final HttpApi api;
    final String url;
    final GarnoLixCallback callback;

    ServerListResponseListener(HttpApi api, String url, GarnoLixCallback callback) {
        this.api = api;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Logged at error level with the URL and the full reply on every response, not just on
        // failures.
        Log2.error("HttpApi", "getServerListResponse", url, response);

        try {
            JSONObject responseJson = new JSONObject(response);
            List<Server> serverList = Server.parseList(responseJson.getJSONArray("serverList"));
            callback.onResponse(serverList);
        } catch (JSONException e) {
            Log2.error("Brightlane:HttpApi", "Error parsing response JSON: " + response);
            callback.onResponse(null);
        }
    }
}
