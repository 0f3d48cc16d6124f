/*
 * Parses a server list reply into Server objects with a name and host, stores the list as the
 * owner's activeServers, and wakes a thread waiting on the owner's request queue monitor.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostListResponseListener implements Response.Listener<String> {

    final SpeedTester owner;

    HostListResponseListener(SpeedTester tester) {
        owner = tester;
    }

    @Override
    public void onResponse(String response) {
        List<SpeedTester.Server> activeServers = new LinkedList<>();
        // A JSON error stops parsing at the bad entry but keeps the servers parsed before it, and
        // a body that is not an array yields an empty list.
        try {
            JSONArray jsonServerList = new JSONArray(response);
            for (int i = 0; i < jsonServerList.length(); i++) {
                JSONObject server = jsonServerList.getJSONObject(i);
                SpeedTester.Server s = new SpeedTester.Server();
                s.name = server.getString("name");
                s.host = server.getString("host");
                activeServers.add(s);
            }
        } catch (JSONException e) {
        }
        owner.activeServers = activeServers;
        // notify requires holding the monitor; without it, the call throws
        // IllegalMonitorStateException.
        synchronized (owner.requestQueue) {
            owner.requestQueue.notify();
        }
    }

}
