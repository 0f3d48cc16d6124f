/*
 * Parses a discovery configuration JSON object into per-service settings. Callers can then pick
 * services by HTTP discoverability, or by matching an SSDP or NSD type against each service's
 * filter regex. load walks every top-level key, adds that entry's SSDP and NSD targets to two
 * shared sets, and stores a ServiceConfig under the key. Repeated loads therefore merge, and a key
 * seen again replaces its earlier entry. The find methods and getHttpServices build a new map on
 * each call, while the target getters return the live sets.
 */
package com.garnolix.androidsdk.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryConfig {

    /**
     * Union of the SSDP targets of every loaded service, with duplicates collapsed.
     */
    Set<String> ssdpTargets;
    Set<String> nsdTargets;
    /**
     * Keyed by the top-level JSON key that each service came from.
     */
    Map<String, ServiceConfig> services;

    public DiscoveryConfig() {
        this.ssdpTargets = new HashSet<>();
        this.nsdTargets = new HashSet<>();
        this.services = new HashMap<>();
    }

    public Map<String, ServiceConfig> getHttpServices() {
        Map<String, ServiceConfig> serviceMap = new HashMap<>();

        // Builds a fresh map, so callers can change it without touching services, but the
        // ServiceConfig objects inside it are shared.
        for (String id: this.services.keySet()) {
            ServiceConfig config = this.services.get(id);
            if (config.httpDiscoverable) {
                serviceMap.put(id, config);
            }
        }

        return serviceMap;
    }

    /**
     * Services whose nsdSearchFilter matches the given NSD service type.
     */
    public Map<String, ServiceConfig> findNsdServices(String service) {
        Map<String, ServiceConfig> serviceMap = new HashMap<>();

        // A null type matches nothing and yields an empty map.
        if (service == null) {
            return serviceMap;
        }

        for (String id: this.services.keySet()) {
            ServiceConfig config = this.services.get(id);

            // A service without an NSD filter is never returned here, whatever targets it lists.
            if (config.nsdSearchFilter != null) {
                String patternStr = config.nsdSearchFilter;
                // The filter is compiled on every call and matched with find, so it only has to
                // occur somewhere in the type, in any letter case. For example, a filter of _http
                // matches _HTTP._tcp. An invalid filter throws PatternSyntaxException out of this
                // method.
                Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(service);
                if (matcher.find()) {
                    serviceMap.put(id, config);
                }
            }
        }

        return serviceMap;
    }

    public void load(JSONObject json) {
        Iterator<String> keys = json.keys();

        while(keys.hasNext()) {
            try {
                // next() is called inside the try, so a bad entry is skipped and the loop moves on
                // to the following key.
                String key = keys.next();
                // A key whose value is not an object throws here and adds nothing.
                JSONObject configJson = json.getJSONObject(key);

                if (configJson.has("ssdpSearchTargets")) {
                    // If reading this array fails partway, the targets added before the failure
                    // stay in the shared set, but no ServiceConfig is stored for this key.
                    JSONArray ssdpSearchTargets = configJson.getJSONArray("ssdpSearchTargets");
                    for (int i = 0; i < ssdpSearchTargets.length(); i++) {
                        this.ssdpTargets.add(ssdpSearchTargets.getString(i));
                    }
                }

                if (configJson.has("nsdSearchTargets")) {
                    JSONArray nsdSearchTargets = configJson.getJSONArray("nsdSearchTargets");
                    for (int i = 0; i < nsdSearchTargets.length(); i++) {
                        this.nsdTargets.add(nsdSearchTargets.getString(i));
                    }
                }

                // ServiceConfig reads the same object again, so each service also keeps its own
                // target lists.
                this.services.put(key, new ServiceConfig(configJson));
            } catch (JSONException e) {
                // Errors are only printed, so load never passes a JSONException to its caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Services whose ssdpSearchFilter matches the given SSDP search target.
     */
    public Map<String, ServiceConfig> findSsdpServices(String service) {
        // Uses the same matching as findNsdServices, but against ssdpSearchFilter: a
        // case-insensitive find, with an empty map for null input and no match for services that
        // lack a filter.
        Map<String, ServiceConfig> serviceMap = new HashMap<>();

        if (service == null) {
            return serviceMap;
        }

        for (String id: this.services.keySet()) {
            ServiceConfig config = this.services.get(id);

            if (config.ssdpSearchFilter != null) {
                String patternStr = config.ssdpSearchFilter;
                Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(service);
                if (matcher.find()) {
                    serviceMap.put(id, config);
                }
            }
        }

        return serviceMap;
    }

    public Set<String> getNsdTargets() {
        // Returns the live set, so any change a caller makes shows up in this config.
        return nsdTargets;
    }

    public Set<String> getSsdpTargets() {
        return ssdpTargets;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the DiscoveryConfig that
     * loaded it, and only code in this package can construct one.
     */
    public class ServiceConfig {
        public ArrayList<String> ssdpSearchTargets;
        public String ssdpSearchFilter;
        public ArrayList<String> nsdSearchTargets;
        public String nsdSearchFilter;
        public String path;
        public boolean httpDiscoverable;
        public String prefix;
        public String port;
        public Map<String, String> headers;
        public String body;
        public boolean retryAfter60Seconds;

        ServiceConfig(JSONObject json) {
            ssdpSearchTargets = new ArrayList<>();
            nsdSearchTargets = new ArrayList<>();
            // Defaults before parsing are port "80" as text, empty headers and empty target lists.
            // Missing booleans stay false and other strings stay null.
            port = "80";
            headers = new HashMap<>();
            // Keys are read in the order below, so a JSONException stops parsing and every later
            // field keeps its default. For example, a non-object headers value leaves body null
            // and retryAfter60Seconds false.
            try {
                if (json.has("ssdpSearchTargets")) {
                    JSONArray ssdpSearchTargets = json.getJSONArray("ssdpSearchTargets");
                    for (int i = 0; i < ssdpSearchTargets.length(); i++) {
                        this.ssdpSearchTargets.add(ssdpSearchTargets.getString(i));
                    }
                }

                if (json.has("ssdpSearchFilter")) {
                    this.ssdpSearchFilter = json.getString("ssdpSearchFilter");
                }

                if (json.has("nsdSearchTargets")) {
                    JSONArray nsdSearchTargets = json.getJSONArray("nsdSearchTargets");
                    for (int i = 0; i < nsdSearchTargets.length(); i++) {
                        this.nsdSearchTargets.add(nsdSearchTargets.getString(i));
                    }
                }

                if (json.has("nsdSearchFilter")) {
                    this.nsdSearchFilter = json.getString("nsdSearchFilter");
                }

                if (json.has("path")) {
                    this.path = json.getString("path");
                }

                if (json.has("httpDiscoverable")) {
                    this.httpDiscoverable = json.getBoolean("httpDiscoverable");
                }

                if (json.has("prefix")) {
                    this.prefix = json.getString("prefix");
                }

                if (json.has("port")) {
                    this.port = json.getString("port");
                }

                if (json.has("headers")) {
                    JSONObject headers = json.getJSONObject("headers");
                    Iterator<String> keys = headers.keys();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        this.headers.put(key, headers.getString(key));
                    }
                }

                if (json.has("body")) {
                    this.body = json.getString("body");
                }

                if (json.has("retryAfter60Seconds")) {
                    this.retryAfter60Seconds = json.getBoolean("retryAfter60Seconds");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
