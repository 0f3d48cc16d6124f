/*
 * Runs a single A-record query of the configured name against the configured server on a
 * DnsQueryThread, and defines the result shape sent back. DnsQueryResult is an inner class, so it
 * is created through a task instance. The thread fills its fields directly before toJson turns
 * them into a JSON object.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsQueryTask extends ClientTask {
    final AnalysisConfig settings;

    public DnsQueryTask(Context context, RealtimeClient dispatcher, AnalysisConfig settings) {
        super(context, dispatcher, "DNSQueryTask");
        this.settings = settings;
    }

    @Override
    protected void doWork() {
        if (isDone()) return;

        (new DnsQueryThread(this)).start();
    }

    /**
     * server, urlToResolve and expectedResult are copied from settings; actualResults holds the
     * addresses returned by the query.
     */
    public class DnsQueryResult {
        String server;
        String urlToResolve;
        String expectedResult;
        ArrayList<String> actualResults;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();

            // actualResults must be non-null before toJson runs. A JSONException is only printed,
            // and the object built so far is returned.
            try {
                result.put("server", server);
                result.put("urlToResolve", urlToResolve);
                result.put("expectedResult", expectedResult);
                JSONArray array = new JSONArray();
                for (String actual : actualResults) {
                    array.put(actual);
                }
                result.put("actualResults", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
