/*
 * Handles a successful reply in the resolver chain. It stores the raw body as
 * AUTHORIZATION_RESPONSE_BODY, flattens it into params under the request name, and copies the
 * values of the listed result keys into results. It logs each step and then calls doOne for the
 * next request.
 */
package com.garnolix.androidsdk.helpers;

import android.util.Log;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DynamicPingResponseListener implements Response.Listener<String> {

    final DynamicPingResolver resolver;
    final String url;
    final String requestName;
    final List resultKeys;

    DynamicPingResponseListener(DynamicPingResolver r, String u, String n, List l) {
        resolver = r;
        url = u;
        requestName = n;
        resultKeys = l;
    }

    @Override
    public void onResponse(String response) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver onResponse " + url + " " + response);
        resolver.params.put("AUTHORIZATION_RESPONSE_BODY", response);
        resolver.log.add("onResponse|||" + response);
        // A body is either a JSON object or an array, so at most one of these parses succeeds, and
        // a body that is neither adds only the raw entry.
        try {
            resolver.parseJsonObject(requestName, new JSONObject(response));
        } catch (Exception e) {
        }
        try {
            resolver.parseJsonArray(requestName, new JSONArray(response));
        } catch (Exception e) {
        }
        if (resultKeys != null) {
            // Keys must match flattened names exactly, such as login_a_b, and can also pick up
            // params stored by earlier requests.
            for (Object key : resultKeys) {
                if (resolver.params.containsKey(key) && resolver.params.get(key) != null) {
                    resolver.log.add("onResponseFoundResultHostLocation|||" + key + "|||" + resolver.params.get(key));
                    resolver.results.add(resolver.params.get(key));
                }
            }
        }
        resolver.log.add("onResponseProcessed|||" + resolver.params.toString());
        resolver.doOne();
    }

}
