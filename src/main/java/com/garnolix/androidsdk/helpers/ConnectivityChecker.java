/*
 * Checks a list of host candidates in parallel, sending one HTTP GET for each through a Volley
 * queue and reporting one CheckResult per finished request. The constructor copies the candidates
 * into a pending queue, and start() drains it, queueing each request and counting it in inFlight.
 * The response and error listeners each add a result, decrement inFlight and call postResults at
 * zero. They do this while holding this object's monitor, the same lock that start() and
 * queryNextUrl() take.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalysisConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityChecker {

    /**
     * Outcome for one candidate; success is true only when its reply body contained the
     * candidate's expected text.
     */
    public class CheckResult {

        public final String location;
        public final boolean success;

        public CheckResult(String l, boolean s) {
            location = l;
            success = s;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("location", location);
                obj.put("success", success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

    }

    private final Queue<AnalysisConfig.HostCandidate> pending = new LinkedList<>();
    final List<CheckResult> results;
    private final RequestQueue requestQueue;
    private final int timeoutMs;
    private final int maxRetries;
    private final Handler handler;
    private GarnoLixCallback<List<CheckResult>> callback;
    /**
     * Volatile, but every change happens under this object's monitor, which is what keeps the
     * decrement-and-test in the listeners consistent.
     */
    volatile int inFlight = 0;

    public ConnectivityChecker(
            Context context,
            List<AnalysisConfig.HostCandidate> toCheck,
            int timeout,
            int n,
            GarnoLixCallback<List<CheckResult>> cb
    ) {
        results = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(context, new ConnectivityConnector(context));
        timeoutMs = timeout;
        maxRetries = n;
        handler = GarnoLixCallback.getHandler();
        callback = cb;
        for (AnalysisConfig.HostCandidate a : toCheck) {
            pending.add(a);
        }
    }

    /**
     * Clearing callback turns later calls into no-ops, so the results go out at most once; the
     * list is posted through the handler rather than passed by a direct call.
     */
    final synchronized void postResults() {
        if (callback != null) {
            callback.postResponse(handler, results);
            callback = null;
        }
    }

    private synchronized void queryNextUrl() {
        Log2.debug("ConnectivityCheck", "queryNextURL()");
        if (pending.size() == 0) {
            return;
        }
        AnalysisConfig.HostCandidate target = pending.remove();
        String url = target.url;
        Response.Listener<String> listener = new ConnectivityResponseListener(this, target);
        Response.ErrorListener errorListener = new ConnectivityErrorListener(this, target);
        Request<String> request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // Each request starts with a timeout of timeoutMs and is retried up to maxRetries times
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, 1.f));
        requestQueue.add(request);
        inFlight++;
    }

    public synchronized void start() {
        Log2.debug("ConnectivityCheck", "start()");
        if (pending.size() > 0) {
            // The lock is held until every request is queued and counted, so a fast reply waits
            // and cannot bring the count to zero while the rest are still being queued.
            while(pending.size() > 0) {
                queryNextUrl();
            }
        } else {
            // With no candidates no request would ever reply, so an empty list is posted here
            // straight away.
            postResults();
        }
    }

}
