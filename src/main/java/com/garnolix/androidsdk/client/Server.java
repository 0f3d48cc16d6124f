/*
 * Holds one server endpoint and builds endpoints from JSON objects or arrays, skipping entries
 * that lack the required keys.
 */
package com.garnolix.androidsdk.client;

import java.util.ArrayList;
import java.util.List;

import com.garnolix.androidsdk.helpers.Log2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {
    public final String hostname;

    public final String ip;
    public final int port;
    public final boolean secure;

    public Server(String hostname, String ip, int port, boolean secure) {
        this.hostname = hostname;
        this.ip = ip;
        this.port = port;
        this.secure = secure;
    }

    public static Server parse(JSONObject obj) {
        // An entry needs hostname or ip, plus port and isSecure; otherwise parse returns null.
        if ((obj.has("hostname") || obj.has("ip")) && obj.has("port") && obj.has("isSecure")) {
            int port = -1;
            boolean isSecure = false;
            String ip = null;
            String hostname = null;
            try {
                hostname = obj.has("hostname") ? obj.getString("hostname") : null;
                ip = obj.has("ip") ? obj.getString("ip") : null;
                port = obj.getInt("port");
                isSecure = obj.getBoolean("isSecure");
            } catch (JSONException e) {
                Log2.error("Sdk:Server", "Error parsing JSON " + obj);
            }

            return new Server(hostname, ip, port, isSecure);
        } else {
            return null;
        }
    }

    public static List<Server> parseList(JSONArray json) {
        List<Server> list = new ArrayList<Server>();
        try {
            for (int i = 0; i < json.length(); ++i) {
                // An element that is not an object throws JSONException, which ends the loop, but
                // the servers parsed up to that point are still returned.
                Server server = parse(json.getJSONObject(i));
                Log2.error("Server", "Parse result", json.getJSONObject(i).toString(), "" + server);
                if (server != null) {
                    list.add(server);
                }
            }
        } catch (JSONException e) {
            Log2.error("Sdk:Server", "Error parsing JSON " + json);
        }

        return list;
    }

    @Override
    public String toString() {
        // A missing field prints as null, for example "host null 443 true" when ip is absent.
        return hostname + " " + ip + " " + port + " " + secure;
    }
}
