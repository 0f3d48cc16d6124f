/*
 * Sends a list of request specs strictly one after another, flattening each JSON reply into the
 * shared params map. Later requests can then use %NAME% placeholders in their URL, headers and
 * body. The next request is sent only when a response or error listener calls doOne, so a single
 * request is in flight at a time, and when the list is empty finish hands the collected results to
 * the callback. Each spec can name params whose values the response listener copies into results,
 * and each step appends a |||-separated entry to log.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPingResolver {

    public static class RequestSpec {
        public String name;
        public String method = "GET";
        public String url;
        public String body;
        public Map<String, String> headers = new HashMap<>();
        public List<String> hostLocations = new ArrayList<>();

        /**
         * Returns null when requestName or url is missing or a header or host list entry has the
         * wrong shape. method defaults to GET, and body stays null when absent, which
         * HeaderStringRequest sends as an empty body.
         */
        public static RequestSpec parse(JSONObject connectionTemplate) {
            try {
                RequestSpec spec = new RequestSpec();
                spec.name = connectionTemplate.getString("requestName");
                spec.method = connectionTemplate.optString("method", "GET");
                spec.url = connectionTemplate.getString("url");
                spec.body = connectionTemplate.optString("requestBody", null);

                if (connectionTemplate.has("requestHeaders")) {
                    JSONArray headers = connectionTemplate.getJSONArray("requestHeaders");
                    for (int i = 0; i < headers.length(); i++) {
                        String k = headers.getJSONObject(i).getString("key");
                        String v = headers.getJSONObject(i).getString("value");
                        spec.headers.put(k, v);
                    }
                }

                if (connectionTemplate.has("resultHostLocationList")) {
                    JSONArray list = connectionTemplate.getJSONArray("resultHostLocationList");
                    for (int i = 0; i < list.length(); i++) {
                        spec.hostLocations.add(list.getString(i));
                    }
                }

                return spec;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Flattened reply values, keyed by the request name and the path joined with underscores: a
     * request named login replying {"a":{"b":1}} yields login_a_b = 1. Values from earlier replies
     * stay, and a later one with the same key overwrites them.
     */
    Map<String, String> params = new HashMap<>();
    List<String> results = new ArrayList<>();
    List<String> log = new ArrayList<>();
    /**
     * doOne removes from the front of this list, which is the same list passed to the constructor.
     */
    List<RequestSpec> requests;
    Context context;
    GarnoLixCallback<List<String>> callback;
    RequestQueue requestQueue;

    public DynamicPingResolver(
        Context context,
        List<RequestSpec> connectionTemplates,
        GarnoLixCallback<List<String>> callback
    ) {
        this.context = context;
        this.callback = callback;
        requestQueue = Volley.newRequestQueue(this.context);
        this.requests = connectionTemplates;
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver constructor");
    }

    /**
     * Each %key% for every key in params is replaced with its value: with login_token = abc,
     * x?t=%login_token% becomes x?t=abc. Placeholders with no matching param stay as they are.
     * Because HashMap order is unspecified, a value that itself contains a placeholder may or may
     * not be expanded.
     */
    final String replaceVariables(String in) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver replaceVariables " + in);
        for (String p : params.keySet()) {
            String sub = params.get(p);
            in = in.replace("%" + p + "%", sub);
        }
        return in;
    }

    void parseJsonArray(String prefix, JSONArray array) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver parseJSONArray " + prefix + " " + array);
        for (int key = 0; key < array.length(); key++) {
            try {
                Object value = array.get(key);
                // JSONObject.NULL equals null, so JSON nulls are skipped and never become params.
                if (value == null || value.equals(null)) {
                    continue;
                }
                if (value instanceof JSONObject) {
                    // Array indices become path parts: prefix r with [5,[6]] yields r_0 = 5 and
                    // r_1_0 = 6.
                    parseJsonObject(prefix + "_" + key, (JSONObject)value);
                } else if (value instanceof JSONArray) {
                    parseJsonArray(prefix + "_" + key, (JSONArray)value);
                } else {
                    params.put(prefix + "_" + key, "" + value);
                }
            } catch (JSONException e) {

            }
        }
    }

    void parseJsonObject(String prefix, JSONObject obj) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver parseJSONObject " + prefix + " " + obj);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                Object value = obj.get(key);
                if (value == null || value.equals(null)) {
                    continue;
                }
                if (value instanceof JSONObject) {
                    parseJsonObject(prefix + "_" + key, (JSONObject) value);
                } else if (value instanceof JSONArray) {
                    parseJsonArray(prefix + "_" + key, (JSONArray) value);
                } else {
                    params.put(prefix + "_" + key, "" + value);
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Called once by start() and then by each listener after its reply, so the chain ends here
     * when no spec is left.
     */
    final void doOne() {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver doOne");
        if (requests.size() == 0) {
            finish();
            return;
        }
        RequestSpec spec = requests.remove(0);
        doRequest(spec.name, spec.method, spec.url, spec.headers, spec.body, spec.hostLocations);
    }

    private void finish() {
        for (String k : params.keySet()) {
            Log.e("GKGKGK", "params: " + k + "=" + params.get(k));
        }
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver finish");
        // The callback is called directly on the current thread rather than posted through a
        // handler.
        callback.onResponse(results);
    }

    public List<String> getLog() {
        return log;
    }

    /**
     * Only the URL is filled in now; headers and body are filled in later by HeaderStringRequest
     * when Volley reads them, while the listeners get the raw url.
     */
    public void doRequest(String requestName, String method, String url, Map<String, String> headers, String body, List<String> resultHostLocations) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver doRequest " + url);
        // any method other than PUT, DELETE or GET is sent as POST
        int methodCode = Request.Method.POST;
        // Names are matched case-sensitively, so a lowercase get is sent as POST.
        if ("PUT".equals(method)) {
            methodCode = Request.Method.PUT;
        }
        if ("DELETE".equals(method)) {
            methodCode = Request.Method.DELETE;
        }
        if ("GET".equals(method)) {
            methodCode = Request.Method.GET;
        }

        log.add("doRequest|||" + requestName + "|||" + method + "|||" + url + "|||" + headers.toString() + "|||" + body + "|||" + (resultHostLocations != null ? resultHostLocations.toString() : "") + "|||" + params.toString());

        final Request<String> stringRequest = new HeaderStringRequest(
                this, methodCode,
                replaceVariables(url),
                new DynamicPingResponseListener(this, url, requestName, resultHostLocations),
                new DynamicPingErrorListener(this, url),
                headers,
                body
        );
        // Each request starts with a 4000 ms timeout and is retried up to twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public void start() {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver start");
        doOne();
    }

}
