package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.helpers.DynamicPingResolver;
import com.garnolix.androidsdk.helpers.SpeedTester;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one analysis run, read from the server's "config" object (or the fixed health-check
 * config). load() may be called several times; each call overlays only the keys it finds. Task
 * switches are off unless the config turns them on.
 */
public class AnalysisConfig {

    /**
     * One DNS lookup: {"hostname", "server" (optional), "id" (optional)}.
     */
    public static class DnsLookup {
        /**
         * Filled from the "hostname" key; loaded entries without that key are skipped.
         */
        public String hostName;
        public String server;
        public String id;
    }

    /**
     * One connectivity check URL: {"url", "location", "expected"}. A check succeeds when the reply
     * contains expected; location labels the result.
     */
    public static class HostCandidate {
        public String url;
        public String location;
        public String expected;
    }

    /**
     * One TCP identification port: {"port", "label"}. The label is sent when the port answers.
     */
    public static class PortEntry {
        public int port;
        public String label;
    }

    /**
     * One network map target: {"host", "label", "maxHops"}. NetworkMapTask passes maxHops to
     * HostPinger as the hop count.
     */
    public static class TracerouteTarget {
        public String host;
        public String label;
        public int maxHops;
    }

    /**
     * One UDP broadcast probe: {"port", "multicast", "retries", "probe", "magic", "flags",
     * "timeout"}. probe and magic are Base64.
     */
    public static class BroadcastEntry {
        public int port;
        public boolean multicast;
        public int retries;
        public String probe;
        public String magic;
        public int flags;
        public int timeout;
    }

    /**
     * 270000 ms is 4.5 minutes. Like every field here, it keeps its default until a load() call
     * finds its key.
     */
    private int maxScanTimeMillis = 270000;
    private boolean maskAddresses = false;
    private boolean maskMacAddresses = false;
    private boolean anonymizeBssids = false;
    private boolean selfHelpEnabled = false;

    private boolean identifyEnabled = false;
    private boolean dnsLookupEnabled = false;
    private boolean dnsQueryEnabled = false;
    private boolean tracerouteEnabled = false;
    private boolean speedTestEnabled = false;
    private boolean pingBlasterEnabled = false;
    private boolean dynamicPingBlasterEnabled = false;
    private boolean wifiInformationEnabled = false;
    private boolean locationEnabled = false;
    private boolean ssdpQueryEnabled = false;
    private boolean nsdEnabled = false;
    private boolean arpEnabled = false;
    private boolean httpDeviceDiscoveryEnabled = false;
    private boolean arpHostnameQueryEnabled = false;
    private boolean broadcastDiscoveryEnabled = false;
    private boolean routerHttpEnabled = false;
    private boolean connectivityCheckEnabled = false;
    private boolean localDevicePingBlasterEnabled = false;
    private boolean statusObjectFetchEnabled = false;
    private boolean wanSoapTaskEnabled = false;
    private boolean tcpPortCheckEnabled = false;
    private boolean udpPortCheckEnabled = false;
    private boolean udpSessionTimeoutEnabled = false;
    private boolean mtrEnabled = false;
    private boolean networkMapTracerouteEnabled = false;
    private boolean hnapInformationTaskEnabled = false;

    /**
     * Final and loaded in place, so a caller holding it sees every later load; it is never
     * replaced.
     */
    private final DiscoveryConfig discoveryConfig = new DiscoveryConfig();
    private boolean statusObjectFetchRetryEnabled = false;

    /**
     * List and set fields start empty, and load() only ever replaces them with new non-null
     * collections, so their getters never return null.
     */
    private List<DnsLookup> dnsLookupList = new ArrayList<>();
    /**
     * These strings stay null until the config sets them; an explicit JSON null keeps the previous
     * value (see optString).
     */
    private String dnsServerToQuery = null;
    private String dnsURLToResolve = null;
    private String dnsExpectedResult = null;

    private List<String> tracerouteList = new ArrayList<>();
    private int tracerouteCount = 1;
    private int tracerouteMaxHops = 30;
    private int tracerouteMaxParallel = 4;
    private int tracerouteTimeoutMillis = 20000;
    private String tracerouteTarget = null;

    private String mtrHost = null;
    private int mtrMaxHops = 30;

    private List<TracerouteTarget> networkMapTracerouteTargets = new ArrayList<>();
    private int networkMapTracerouteTimeoutMillis = 20000;

    private List<String> pingBlasterTaskHostnameList = new ArrayList<>();
    private int pingBlasterTaskMaxMillis = 30000;
    /**
     * With the defaults, 50 pings 100 ms apart take about 5 s, well inside the 30000 ms limit.
     */
    private int pingBlasterTaskMaxPings = 50;
    private int pingBlasterTaskDelayMillis = 100;
    private int pingBlasterTaskTimeoutSeconds = 1;
    private int pingBlasterTaskMinPings = 5;

    /**
     * Kept as raw JSON; each getter call parses it again.
     */
    private JSONArray dynamicPingBlasterRequestList = new JSONArray();
    private Set<String> debugTasks = new HashSet<>();

    private JSONArray speedTestServerList = new JSONArray();
    private int speedTestMaxMillis = 30000;

    private Set<String> ssdpSearchTargets = new HashSet<>();
    private int ssdpQueryTaskMaxScanTimeMillis = 15000;
    private int ssdpQueryTaskMaxFetchTimeMillis = 5000;

    private int nsdDiscoveryTaskTimeoutMillis = 5000;
    private int nsdTaskTimeoutMillis = 20000;
    private boolean nsdTaskRunTwice = false;
    private Set<String> nsdServiceTypes = new HashSet<>();

    private boolean localDevicePingBlasterTaskPingAllDevices = true;
    private boolean localDevicePingBlasterTaskPingGateway = true;
    private boolean localDevicePingBlasterTCPPingEnabled = false;
    private List<String> localDevicePingBlasterTaskMacPrefixes = new ArrayList<>();
    private List<String> localDevicePingBlasterTaskSsdpDescriptionFilters = new ArrayList<>();
    private Set<String> localDevicePingBlasterTaskNsdServiceTypes = new HashSet<>();
    private Set<String> localDevicePingBlasterTaskNsdNamePatterns = new HashSet<>();
    private int localDevicePingBlasterTaskTargetsPerBatch = 5;
    private int localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis = 15000;
    private int localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis = 15000;
    /**
     * With the defaults, 50 pings 40 ms apart take about 2 s, inside the 15000 ms batch limit.
     */
    private int localDevicePingBlasterTaskMaxPings = 50;
    private int localDevicePingBlasterTaskTimeoutSeconds = 2;
    private int localDevicePingBlasterTaskDelayMillis = 40;
    private int localDevicePingBlasterTaskMinPings = 5;

    private List<PortEntry> tcpDeviceIdentificationPorts = new ArrayList<>();
    private int tcpDeviceIdentificationTimeoutMillis = 5000;

    private List<HostCandidate> connectivityCheckList = new ArrayList<>();
    private int connectivityCheckTimeoutMillis = 5000;
    private int connectivityCheckMaxRetries = 1;

    private List<String> hnapInformationTaskActions = new ArrayList<>();
    private String hnapInformationTaskUsername = null;
    private String hnapInformationTaskPassword = null;
    private int hnapInformationTaskTimeoutMillis = 10000;

    private int wanSoapTaskInitialDelayMillis = 15000;
    private int wanSoapTaskRepeatCount = 1;
    /**
     * With the defaults, the first round starts 15 s in and a repeat count of 1 means that single
     * round only.
     */
    private int wanSoapTaskRepeatDelayMillis = 15000;

    private List<Integer> tcpPortCheckPorts = new ArrayList<>();
    private int tcpPortCheckMaxMillis = 30000;
    private List<Integer> udpPortCheckPorts = new ArrayList<>();
    private int udpPortCheckMaxMillis = 30000;

    /**
     * 119000 ms is 119 s, just under two minutes.
     */
    private int udpSessionTimeoutMaxTimeoutMillis = 119000;
    private int udpSessionTimeoutFineWindowSeconds = 10;
    private int udpSessionTimeoutFineIntervalSeconds = 2;
    private int udpSessionTimeoutCoarseIntervalSeconds = 30;
    private int udpSessionTimeoutMaxFailures = 3;

    private int wifiInformationTaskTimeoutMillis = 20000;
    private int wifiInformationTaskScanDelayMillis = 10000;

    private List<BroadcastEntry> broadcastDiscoveryList = new ArrayList<>();

    private String arpLocalAddress = null;
    private String arpNetmask = null;

    private String httpDeviceDiscoveryUrlPrefix = "http://";
    private String httpDeviceDiscoveryUrlSuffix = "/";
    private String httpDeviceDiscoveryApiHost = null;
    /**
     * A long, unlike the other timeouts, and read with optLong.
     */
    private long httpDeviceDiscoveryTimeoutMillis = 2500;

    public AnalysisConfig() {
        // The default target. A "ssdpSearchTargets" array replaces the whole set, so "ssdp:all"
        // stays only if that array lists it, and an empty array leaves no targets.
        ssdpSearchTargets.add("ssdp:all");
    }

    /**
     * Overlays the values found in json onto the current ones. A malformed value or list entry is
     * skipped and the rest is still read.
     */
    public void load(JSONObject json) {
        // Each optInt and optBoolean gets the current value as fallback, so a missing key, or one
        // that cannot be coerced, keeps what the default or an earlier load set.
        maxScanTimeMillis = json.optInt("maxScanTimeMillis", maxScanTimeMillis);
        maskAddresses = json.optBoolean("maskAddresses", maskAddresses);
        maskMacAddresses = json.optBoolean("maskMacAddresses", maskMacAddresses);
        anonymizeBssids = json.optBoolean("anonymizeBssids", anonymizeBssids);
        selfHelpEnabled = json.optBoolean("selfHelpEnabled", selfHelpEnabled);

        identifyEnabled = json.optBoolean("identifyEnabled", identifyEnabled);
        dnsLookupEnabled = json.optBoolean("dnsLookupEnabled", dnsLookupEnabled);
        dnsQueryEnabled = json.optBoolean("dnsQueryEnabled", dnsQueryEnabled);
        tracerouteEnabled = json.optBoolean("tracerouteEnabled", tracerouteEnabled);
        speedTestEnabled = json.optBoolean("speedTestEnabled", speedTestEnabled);
        pingBlasterEnabled = json.optBoolean("pingBlasterEnabled", pingBlasterEnabled);
        dynamicPingBlasterEnabled = json.optBoolean("dynamicPingBlasterEnabled", dynamicPingBlasterEnabled);
        wifiInformationEnabled = json.optBoolean("wifiInformationEnabled", wifiInformationEnabled);
        locationEnabled = json.optBoolean("locationEnabled", locationEnabled);
        ssdpQueryEnabled = json.optBoolean("ssdpQueryEnabled", ssdpQueryEnabled);
        nsdEnabled = json.optBoolean("nsdEnabled", nsdEnabled);
        arpEnabled = json.optBoolean("arpEnabled", arpEnabled);
        httpDeviceDiscoveryEnabled = json.optBoolean("httpDeviceDiscoveryEnabled", httpDeviceDiscoveryEnabled);
        arpHostnameQueryEnabled = json.optBoolean("arpHostnameQueryEnabled", arpHostnameQueryEnabled);
        broadcastDiscoveryEnabled = json.optBoolean("broadcastDiscoveryEnabled", broadcastDiscoveryEnabled);
        // The JSON key is spelled "routerHTTPEnabled", not after the field name.
        routerHttpEnabled = json.optBoolean("routerHTTPEnabled", routerHttpEnabled);
        connectivityCheckEnabled = json.optBoolean("connectivityCheckEnabled", connectivityCheckEnabled);
        localDevicePingBlasterEnabled = json.optBoolean("localDevicePingBlasterEnabled", localDevicePingBlasterEnabled);
        statusObjectFetchEnabled = json.optBoolean("statusObjectFetchEnabled", statusObjectFetchEnabled);
        wanSoapTaskEnabled = json.optBoolean("wanSoapTaskEnabled", wanSoapTaskEnabled);
        tcpPortCheckEnabled = json.optBoolean("tcpPortCheckEnabled", tcpPortCheckEnabled);
        udpPortCheckEnabled = json.optBoolean("udpPortCheckEnabled", udpPortCheckEnabled);
        udpSessionTimeoutEnabled = json.optBoolean("udpSessionTimeoutEnabled", udpSessionTimeoutEnabled);
        mtrEnabled = json.optBoolean("mtrEnabled", mtrEnabled);
        networkMapTracerouteEnabled = json.optBoolean("networkMapTracerouteEnabled", networkMapTracerouteEnabled);
        hnapInformationTaskEnabled = json.optBoolean("hnapInformationTaskEnabled", hnapInformationTaskEnabled);

        // Absent or not an object: the discovery settings stay as they are.
        JSONObject discovery = json.optJSONObject("discoveryConfig");
        if (discovery != null) {
            discoveryConfig.load(discovery);
        }
        statusObjectFetchRetryEnabled = json.optBoolean("statusObjectFetchRetryEnabled", statusObjectFetchRetryEnabled);

        JSONArray lookups = json.optJSONArray("dnsLookupList");
        if (lookups != null) {
            // A present array replaces the old list outright, even when it is empty or every entry
            // is skipped; entries that are not objects or lack "hostname" are dropped.
            dnsLookupList = new ArrayList<>();
            for (int i = 0; i < lookups.length(); i++) {
                JSONObject item = lookups.optJSONObject(i);
                if (item == null || !item.has("hostname")) {
                    continue;
                }
                DnsLookup lookup = new DnsLookup();
                lookup.hostName = item.optString("hostname");
                // server and id stay null when absent or JSON null.
                lookup.server = optString(item, "server", null);
                lookup.id = optString(item, "id", null);
                dnsLookupList.add(lookup);
            }
        }
        dnsServerToQuery = optString(json, "dnsServerToQuery", dnsServerToQuery);
        dnsURLToResolve = optString(json, "dnsURLToResolve", dnsURLToResolve);
        dnsExpectedResult = optString(json, "dnsExpectedResult", dnsExpectedResult);

        tracerouteList = optStrings(json, "tracerouteList", tracerouteList);
        tracerouteCount = json.optInt("tracerouteCount", tracerouteCount);
        tracerouteMaxHops = json.optInt("tracerouteMaxHops", tracerouteMaxHops);
        // Both keys set the same field; "tracerouteTaskMaxHops" is read second, so it wins when
        // both are present.
        tracerouteMaxHops = json.optInt("tracerouteTaskMaxHops", tracerouteMaxHops);
        tracerouteMaxParallel = json.optInt("tracerouteMaxParallel", tracerouteMaxParallel);
        tracerouteTimeoutMillis = json.optInt("tracerouteTimeoutMillis", tracerouteTimeoutMillis);
        tracerouteTarget = optString(json, "tracerouteTarget", tracerouteTarget);

        mtrHost = optString(json, "mtrHost", mtrHost);
        mtrMaxHops = json.optInt("mtrMaxHops", mtrMaxHops);

        JSONArray mapTargets = json.optJSONArray("networkMapTracerouteTargets");
        if (mapTargets != null) {
            networkMapTracerouteTargets = new ArrayList<>();
            for (int i = 0; i < mapTargets.length(); i++) {
                JSONObject item = mapTargets.optJSONObject(i);
                if (item == null || !item.has("host")) {
                    continue;
                }
                TracerouteTarget target = new TracerouteTarget();
                target.host = item.optString("host");
                target.label = optString(item, "label", null);
                // Each target's own default is 30, not the configured tracerouteMaxHops.
                target.maxHops = item.optInt("maxHops", 30);
                networkMapTracerouteTargets.add(target);
            }
        }
        networkMapTracerouteTimeoutMillis = json.optInt("networkMapTracerouteTimeoutMillis", networkMapTracerouteTimeoutMillis);

        // Read only from "pingBlasterTaskHostnameListNew"; a key without that suffix is not looked
        // at.
        pingBlasterTaskHostnameList = optStrings(json, "pingBlasterTaskHostnameListNew", pingBlasterTaskHostnameList);
        pingBlasterTaskMaxMillis = json.optInt("pingBlasterTaskMaxMillis", pingBlasterTaskMaxMillis);
        pingBlasterTaskMaxPings = json.optInt("pingBlasterTaskMaxPings", pingBlasterTaskMaxPings);
        pingBlasterTaskDelayMillis = json.optInt("pingBlasterTaskDelayMillis", pingBlasterTaskDelayMillis);
        pingBlasterTaskTimeoutSeconds = json.optInt("pingBlasterTaskTimeoutSeconds", pingBlasterTaskTimeoutSeconds);
        pingBlasterTaskMinPings = json.optInt("pingBlasterTaskMinPings", pingBlasterTaskMinPings);

        JSONArray dynamicRequests = json.optJSONArray("dynamicPingBlasterRequestList");
        if (dynamicRequests != null) {
            // Stored by reference, not copied; entries are checked only when
            // getDynamicPingBlasterTargets parses them.
            dynamicPingBlasterRequestList = dynamicRequests;
        }
        JSONArray debug = json.optJSONArray("debugTasks");
        if (debug != null) {
            // The null fallback is never returned here because the array was just found. The set
            // drops duplicate names.
            debugTasks = new HashSet<>(optStrings(json, "debugTasks", null));
        }

        JSONArray servers = json.optJSONArray("speedTestServerList");
        if (servers != null) {
            speedTestServerList = servers;
        }
        speedTestMaxMillis = json.optInt("speedTestMaxMillis", speedTestMaxMillis);

        if (json.optJSONArray("ssdpSearchTargets") != null) {
            ssdpSearchTargets = new HashSet<>(optStrings(json, "ssdpSearchTargets", null));
        }
        ssdpQueryTaskMaxScanTimeMillis = json.optInt("ssdpQueryTaskMaxScanTimeMillis", ssdpQueryTaskMaxScanTimeMillis);
        ssdpQueryTaskMaxFetchTimeMillis = json.optInt("ssdpQueryTaskMaxFetchTimeMillis", ssdpQueryTaskMaxFetchTimeMillis);

        nsdDiscoveryTaskTimeoutMillis = json.optInt("nsdDiscoveryTaskTimeoutMillis", nsdDiscoveryTaskTimeoutMillis);
        nsdTaskTimeoutMillis = json.optInt("nsdTaskTimeoutMillis", nsdTaskTimeoutMillis);
        nsdTaskRunTwice = json.optBoolean("nsdTaskRunTwice", nsdTaskRunTwice);
        if (json.optJSONArray("nsdServiceTypes") != null) {
            nsdServiceTypes = new HashSet<>(optStrings(json, "nsdServiceTypes", null));
        }

        localDevicePingBlasterTaskPingAllDevices = json.optBoolean("localDevicePingBlasterTaskPingAllDevices", localDevicePingBlasterTaskPingAllDevices);
        localDevicePingBlasterTaskPingGateway = json.optBoolean("localDevicePingBlasterTaskPingGateway", localDevicePingBlasterTaskPingGateway);
        localDevicePingBlasterTCPPingEnabled = json.optBoolean("localDevicePingBlasterTCPPingEnabled", localDevicePingBlasterTCPPingEnabled);
        localDevicePingBlasterTaskMacPrefixes = optStrings(json, "localDevicePingBlasterTaskMacPrefixes", localDevicePingBlasterTaskMacPrefixes);
        localDevicePingBlasterTaskSsdpDescriptionFilters = optStrings(json, "localDevicePingBlasterTaskSsdpDescriptionFilters", localDevicePingBlasterTaskSsdpDescriptionFilters);
        if (json.optJSONArray("localDevicePingBlasterTaskNsdServiceTypes") != null) {
            localDevicePingBlasterTaskNsdServiceTypes = new HashSet<>(optStrings(json, "localDevicePingBlasterTaskNsdServiceTypes", null));
        }
        if (json.optJSONArray("localDevicePingBlasterTaskNsdNamePatterns") != null) {
            localDevicePingBlasterTaskNsdNamePatterns = new HashSet<>(optStrings(json, "localDevicePingBlasterTaskNsdNamePatterns", null));
        }
        localDevicePingBlasterTaskTargetsPerBatch = json.optInt("localDevicePingBlasterTaskTargetsPerBatch", localDevicePingBlasterTaskTargetsPerBatch);
        localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis = json.optInt("localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis", localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis);
        localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis = json.optInt("localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis", localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis);
        localDevicePingBlasterTaskMaxPings = json.optInt("localDevicePingBlasterTaskMaxPings", localDevicePingBlasterTaskMaxPings);
        localDevicePingBlasterTaskTimeoutSeconds = json.optInt("localDevicePingBlasterTaskTimeoutSeconds", localDevicePingBlasterTaskTimeoutSeconds);
        localDevicePingBlasterTaskDelayMillis = json.optInt("localDevicePingBlasterTaskDelayMillis", localDevicePingBlasterTaskDelayMillis);
        localDevicePingBlasterTaskMinPings = json.optInt("localDevicePingBlasterTaskMinPings", localDevicePingBlasterTaskMinPings);

        JSONArray ports = json.optJSONArray("tcpDeviceIdentificationPorts");
        if (ports != null) {
            tcpDeviceIdentificationPorts = new ArrayList<>();
            for (int i = 0; i < ports.length(); i++) {
                JSONObject item = ports.optJSONObject(i);
                if (item == null || !item.has("port")) {
                    continue;
                }
                PortEntry entry = new PortEntry();
                // optInt gives 0 when "port" is present but not a number.
                entry.port = item.optInt("port");
                entry.label = optString(item, "label", null);
                tcpDeviceIdentificationPorts.add(entry);
            }
        }
        tcpDeviceIdentificationTimeoutMillis = json.optInt("tcpDeviceIdentificationTimeoutMillis", tcpDeviceIdentificationTimeoutMillis);

        JSONArray candidates = json.optJSONArray("connectivityCheckList");
        if (candidates != null) {
            connectivityCheckList = new ArrayList<>();
            for (int i = 0; i < candidates.length(); i++) {
                JSONObject item = candidates.optJSONObject(i);
                if (item == null || !item.has("url")) {
                    continue;
                }
                HostCandidate candidate = new HostCandidate();
                candidate.url = item.optString("url");
                // location falls back to the url, expected to an empty string.
                candidate.location = optString(item, "location", candidate.url);
                candidate.expected = item.optString("expected", "");
                connectivityCheckList.add(candidate);
            }
        }
        connectivityCheckTimeoutMillis = json.optInt("connectivityCheckTimeoutMillis", connectivityCheckTimeoutMillis);
        connectivityCheckMaxRetries = json.optInt("connectivityCheckMaxRetries", connectivityCheckMaxRetries);

        hnapInformationTaskActions = optStrings(json, "hnapInformationTaskActions", hnapInformationTaskActions);
        hnapInformationTaskUsername = optString(json, "hnapInformationTaskUsername", hnapInformationTaskUsername);
        hnapInformationTaskPassword = optString(json, "hnapInformationTaskPassword", hnapInformationTaskPassword);
        hnapInformationTaskTimeoutMillis = json.optInt("hnapInformationTaskTimeoutMillis", hnapInformationTaskTimeoutMillis);

        wanSoapTaskInitialDelayMillis = json.optInt("wanSoapTaskInitialDelayMillis", wanSoapTaskInitialDelayMillis);
        wanSoapTaskRepeatCount = json.optInt("wanSoapTaskRepeatCount", wanSoapTaskRepeatCount);
        wanSoapTaskRepeatDelayMillis = json.optInt("wanSoapTaskRepeatDelayMillis", wanSoapTaskRepeatDelayMillis);

        tcpPortCheckPorts = optInts(json, "tcpPortCheckPorts", tcpPortCheckPorts);
        tcpPortCheckMaxMillis = json.optInt("tcpPortCheckMaxMillis", tcpPortCheckMaxMillis);
        udpPortCheckPorts = optInts(json, "udpPortCheckPorts", udpPortCheckPorts);
        udpPortCheckMaxMillis = json.optInt("udpPortCheckMaxMillis", udpPortCheckMaxMillis);

        udpSessionTimeoutMaxTimeoutMillis = json.optInt("udpSessionTimeoutMaxTimeoutMillis", udpSessionTimeoutMaxTimeoutMillis);
        udpSessionTimeoutFineWindowSeconds = json.optInt("udpSessionTimeoutFineWindowSeconds", udpSessionTimeoutFineWindowSeconds);
        udpSessionTimeoutFineIntervalSeconds = json.optInt("udpSessionTimeoutFineIntervalSeconds", udpSessionTimeoutFineIntervalSeconds);
        udpSessionTimeoutCoarseIntervalSeconds = json.optInt("udpSessionTimeoutCoarseIntervalSeconds", udpSessionTimeoutCoarseIntervalSeconds);
        udpSessionTimeoutMaxFailures = json.optInt("udpSessionTimeoutMaxFailures", udpSessionTimeoutMaxFailures);

        wifiInformationTaskTimeoutMillis = json.optInt("wifiInformationTaskTimeoutMillis", wifiInformationTaskTimeoutMillis);
        wifiInformationTaskScanDelayMillis = json.optInt("wifiInformationTaskScanDelayMillis", wifiInformationTaskScanDelayMillis);

        JSONArray broadcasts = json.optJSONArray("broadcastDiscoveryList");
        if (broadcasts != null) {
            broadcastDiscoveryList = new ArrayList<>();
            for (int i = 0; i < broadcasts.length(); i++) {
                JSONObject item = broadcasts.optJSONObject(i);
                // Entries need both "port" and "probe"; the rest default to multicast off, 3
                // retries, empty magic, flags 0 and a 5000 timeout.
                if (item == null || !item.has("port") || !item.has("probe")) {
                    continue;
                }
                BroadcastEntry entry = new BroadcastEntry();
                entry.port = item.optInt("port");
                entry.multicast = item.optBoolean("multicast", false);
                entry.retries = item.optInt("retries", 3);
                entry.probe = item.optString("probe");
                entry.magic = item.optString("magic", "");
                entry.flags = item.optInt("flags", 0);
                entry.timeout = item.optInt("timeout", 5000);
                broadcastDiscoveryList.add(entry);
            }
        }

        arpLocalAddress = optString(json, "arpLocalAddress", arpLocalAddress);
        arpNetmask = optString(json, "arpNetmask", arpNetmask);

        httpDeviceDiscoveryUrlPrefix = optString(json, "httpDeviceDiscoveryUrlPrefix", httpDeviceDiscoveryUrlPrefix);
        httpDeviceDiscoveryUrlSuffix = optString(json, "httpDeviceDiscoveryUrlSuffix", httpDeviceDiscoveryUrlSuffix);
        httpDeviceDiscoveryApiHost = optString(json, "httpDeviceDiscoveryApiHost", httpDeviceDiscoveryApiHost);
        httpDeviceDiscoveryTimeoutMillis = json.optLong("httpDeviceDiscoveryTimeoutMillis", httpDeviceDiscoveryTimeoutMillis);
    }

    /**
     * Quick scan: drops the two waits that are long by design, the UDP session timeout check (up
     * to udpSessionTimeoutMaxTimeoutMillis) and the status object retry round (60 s later).
     * Everything else, the speed test included, runs as configured.
     */
    public void applyQuickScan() {
        // load() reads both keys again, so a later load can switch them back on; call this after
        // the last load.
        udpSessionTimeoutEnabled = false;
        statusObjectFetchRetryEnabled = false;
    }

    private static String optString(JSONObject json, String key, String fallback) {
        // isNull is true for a missing key and for an explicit JSON null, so both give fallback
        // rather than any text.
        return json.isNull(key) ? fallback : json.optString(key, fallback);
    }

    /**
     * Returns the key's array as a new list, or fallback when the key holds no array.
     */
    private static List<String> optStrings(JSONObject json, String key, List<String> fallback) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return fallback;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (!array.isNull(i)) {
                // Null entries are skipped; other non-string entries, such as numbers, are kept as
                // their text.
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private static List<Integer> optInts(JSONObject json, String key, List<Integer> fallback) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return fallback;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // getInt takes numbers and numeric strings; any other entry is logged and skipped,
                // so the list can be shorter than the array.
                list.add(array.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public int getMaxScanTimeMillis() {
        return maxScanTimeMillis;
    }

    public boolean isMaskAddresses() {
        return maskAddresses;
    }

    /**
     * ArpResultCallback zeroes the last three bytes of every MAC when this is set.
     */
    public boolean isMaskMacAddresses() {
        return maskMacAddresses;
    }

    public boolean shouldAnonymizeBssids() {
        return anonymizeBssids;
    }

    public boolean isSelfHelpEnabled() {
        return selfHelpEnabled;
    }

    public boolean isIdentifyEnabled() {
        return identifyEnabled;
    }

    public boolean isDnsLookupEnabled() {
        return dnsLookupEnabled;
    }

    public boolean isDnsQueryEnabled() {
        return dnsQueryEnabled;
    }

    public boolean isTracerouteEnabled() {
        return tracerouteEnabled;
    }

    public boolean isSpeedTestEnabled() {
        return speedTestEnabled;
    }

    public boolean isPingBlasterEnabled() {
        return pingBlasterEnabled;
    }

    public boolean isDynamicPingBlasterEnabled() {
        return dynamicPingBlasterEnabled;
    }

    public boolean isWifiInfoEnabled() {
        return wifiInformationEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isSsdpQueryEnabled() {
        return ssdpQueryEnabled;
    }

    public boolean isNsdEnabled() {
        return nsdEnabled;
    }

    public boolean isArpEnabled() {
        return arpEnabled;
    }

    public boolean isHttpDeviceDiscoveryEnabled() {
        return httpDeviceDiscoveryEnabled;
    }

    public boolean isArpHostnameQueryEnabled() {
        return arpHostnameQueryEnabled;
    }

    public boolean isBroadcastDiscoveryEnabled() {
        return broadcastDiscoveryEnabled;
    }

    public boolean isRouterHttpEnabled() {
        return routerHttpEnabled;
    }

    public boolean isConnectivityCheckEnabled() {
        return connectivityCheckEnabled;
    }

    public boolean isLocalDevicePingEnabled() {
        return localDevicePingBlasterEnabled;
    }

    public boolean isStatusObjectFetchEnabled() {
        return statusObjectFetchEnabled;
    }

    public boolean isWanSoapEnabled() {
        return wanSoapTaskEnabled;
    }

    public boolean isTcpPortCheckEnabled() {
        return tcpPortCheckEnabled;
    }

    public boolean isUdpPortCheckEnabled() {
        return udpPortCheckEnabled;
    }

    public boolean isUdpSessionTimeoutEnabled() {
        return udpSessionTimeoutEnabled;
    }

    public boolean isMtrEnabled() {
        return mtrEnabled;
    }

    public boolean isNetworkMapEnabled() {
        return networkMapTracerouteEnabled;
    }

    public boolean isHnapInformationTaskEnabled() {
        return hnapInformationTaskEnabled;
    }

    /**
     * The service discovery settings ("discoveryConfig"); the same object as getDiscoveryTargets().
     */
    public DiscoveryConfig getDiscoveryConfig() {
        return discoveryConfig;
    }

    public DiscoveryConfig getDiscoveryTargets() {
        return discoveryConfig;
    }

    /**
     * Global switch for the status object retry round; each service must also ask for it.
     */
    public boolean isRetryEnabled() {
        return statusObjectFetchRetryEnabled;
    }

    /**
     * Returns the stored list, not a copy: caller changes show in later calls, and a reference
     * taken before a load() that replaces the list keeps pointing at the old one.
     */
    public List<DnsLookup> getDnsLookups() {
        return dnsLookupList;
    }

    public String getDnsQueryServer() {
        return dnsServerToQuery;
    }

    public String getDnsQueryUrl() {
        return dnsURLToResolve;
    }

    public String getDnsQueryExpectedResult() {
        return dnsExpectedResult;
    }

    public List<String> getTracerouteHosts() {
        return tracerouteList;
    }

    public int getTracerouteRepeatCount() {
        return tracerouteCount;
    }

    public int getTracerouteMaxHops() {
        return tracerouteMaxHops;
    }

    public int getTracerouteMaxParallel() {
        return tracerouteMaxParallel;
    }

    public int getTracerouteTimeout() {
        return tracerouteTimeoutMillis;
    }

    public String getTracerouteTarget() {
        return tracerouteTarget;
    }

    public String getMtrHost() {
        return mtrHost;
    }

    /**
     * MtrTask passes this to Traceroute as its hop count ("mtrMaxHops").
     */
    public int getMtrMaxHops() {
        return mtrMaxHops;
    }

    public List<TracerouteTarget> getNetworkMapTargets() {
        return networkMapTracerouteTargets;
    }

    public int getNetworkMapTimeout() {
        return networkMapTracerouteTimeoutMillis;
    }

    /**
     * Entries with ":port" are timed by TCP connect, the others by ICMP ping.
     */
    public List<String> getPingBlasterAddresses() {
        return pingBlasterTaskHostnameList;
    }

    // PingBlasterTask passes the next five values in this order to Ipv4PingProbe and LatencyTester,
    // whose ints are (maxDurationMs, maxResults, intervalMs, timeout, minimum pings); the timeout is
    // in seconds and multiplied by 1000 for LatencyTester. Each getter returns the value for its
    // position.

    public int getPingBlasterMaxMillis() {
        return pingBlasterTaskMaxMillis;
    }

    public int getPingBlasterMaxPings() {
        return pingBlasterTaskMaxPings;
    }

    public int getPingBlasterDelayMillis() {
        return pingBlasterTaskDelayMillis;
    }

    public int getPingBlasterTimeoutSeconds() {
        return pingBlasterTaskTimeoutSeconds;
    }

    public int getPingBlasterMinPings() {
        return pingBlasterTaskMinPings;
    }

    /**
     * A new list on every call, because the resolver consumes it. Invalid templates are left out.
     */
    public List<DynamicPingResolver.RequestSpec> getDynamicPingBlasterTargets() {
        List<DynamicPingResolver.RequestSpec> specs = new ArrayList<>();
        for (int i = 0; i < dynamicPingBlasterRequestList.length(); i++) {
            JSONObject item = dynamicPingBlasterRequestList.optJSONObject(i);
            DynamicPingResolver.RequestSpec spec = item != null ? DynamicPingResolver.RequestSpec.parse(item) : null;
            if (spec != null) {
                specs.add(spec);
            }
        }
        return specs;
    }

    public Set<String> getDebugTasks() {
        return debugTasks;
    }

    /**
     * New server objects on every call, because the tester consumes and updates them. An empty list
     * makes the tester fetch its own server list.
     */
    public List<SpeedTester.Server> getSpeedTestServers() {
        List<SpeedTester.Server> servers = new ArrayList<>();
        for (int i = 0; i < speedTestServerList.length(); i++) {
            JSONObject item = speedTestServerList.optJSONObject(i);
            if (item == null || !item.has("host")) {
                continue;
            }
            SpeedTester.Server server = new SpeedTester.Server();
            server.host = item.optString("host");
            // name falls back to host; entries without "host" are skipped above.
            server.name = item.optString("name", server.host);
            servers.add(server);
        }
        return servers;
    }

    public int getSpeedTestDuration() {
        return speedTestMaxMillis;
    }

    public Set<String> getSsdpSearchTargets() {
        return ssdpSearchTargets;
    }

    /**
     * Defaults to 15000 ms for the search, against 5000 ms per description fetch.
     */
    public int getSsdpSearchTime() {
        return ssdpQueryTaskMaxScanTimeMillis;
    }

    /**
     * Time allowed for fetching each device description ("ssdpQueryTaskMaxFetchTimeMillis").
     */
    public int getSsdpFetchTime() {
        return ssdpQueryTaskMaxFetchTimeMillis;
    }

    /**
     * Backed by "nsdDiscoveryTaskTimeoutMillis", default 5000 ms.
     */
    public int getMdnsTimeout() {
        return nsdDiscoveryTaskTimeoutMillis;
    }

    /**
     * Backed by "nsdTaskTimeoutMillis", default 20000 ms.
     */
    public int getNsdDiscoveryTimeout() {
        return nsdTaskTimeoutMillis;
    }

    /**
     * Whether NSD discovery runs a second round ("nsdTaskRunTwice").
     */
    public boolean shouldRunNsdTwice() {
        return nsdTaskRunTwice;
    }

    public Set<String> getNsdServiceTypes() {
        return nsdServiceTypes;
    }

    public boolean shouldPingAllDevices() {
        return localDevicePingBlasterTaskPingAllDevices;
    }

    /**
     * LocalDevicePingTask's local address is the gateway.
     */
    public boolean shouldPingLocalAddress() {
        return localDevicePingBlasterTaskPingGateway;
    }

    public boolean shouldUseSocketPing() {
        return localDevicePingBlasterTCPPingEnabled;
    }

    public List<String> getArpMacPrefixes() {
        return localDevicePingBlasterTaskMacPrefixes;
    }

    public List<String> getSsdpDescriptionFilters() {
        return localDevicePingBlasterTaskSsdpDescriptionFilters;
    }

    /**
     * Service types whose NSD hosts may be pinged.
     */
    public Set<String> getNsdDomains() {
        return localDevicePingBlasterTaskNsdServiceTypes;
    }

    /**
     * Patterns for the service instance names; an empty set accepts every instance.
     */
    public Set<String> getNsdServicePatterns() {
        return localDevicePingBlasterTaskNsdNamePatterns;
    }

    public int getPingBatchSize() {
        return localDevicePingBlasterTaskTargetsPerBatch;
    }

    public int getPingDurationMs() {
        // Picks the limit by the HTTP device discovery switch; both default to 15000 ms, so the
        // choice matters only when the config sets them apart.
        return httpDeviceDiscoveryEnabled ? localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis : localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis;
    }

    // LocalDevicePingTask passes the next four values after the batch duration, in this order, to
    // Ipv4PingProbe and SocketPingProbe: (maxResults, intervalMs, timeout in seconds, minimum
    // pings). Each getter returns the value for its position.

    public int getPingCount() {
        return localDevicePingBlasterTaskMaxPings;
    }

    public int getPingDelayMs() {
        return localDevicePingBlasterTaskDelayMillis;
    }

    /**
     * In seconds, default 2, unlike the millisecond delay before it.
     */
    public int getPingTimeoutSeconds() {
        return localDevicePingBlasterTaskTimeoutSeconds;
    }

    public int getPingMinPings() {
        return localDevicePingBlasterTaskMinPings;
    }

    public List<PortEntry> getTcpIdentificationPorts() {
        return tcpDeviceIdentificationPorts;
    }

    public int getTcpIdentificationTimeoutMs() {
        return tcpDeviceIdentificationTimeoutMillis;
    }

    public List<HostCandidate> getConnectivityCheckHosts() {
        return connectivityCheckList;
    }

    /**
     * ConnectivityCheckTask passes this as the request timeout in ms.
     */
    public int getConnectivityCheckTimeout() {
        return connectivityCheckTimeoutMillis;
    }

    /**
     * ConnectivityCheckTask passes this as the retry count.
     */
    public int getConnectivityCheckMaxRetries() {
        return connectivityCheckMaxRetries;
    }

    public List<String> getHnapActions() {
        return hnapInformationTaskActions;
    }

    public String getHnapUsername() {
        return hnapInformationTaskUsername;
    }

    public String getHnapPassword() {
        return hnapInformationTaskPassword;
    }

    public int getHnapTimeout() {
        return hnapInformationTaskTimeoutMillis;
    }

    public int getWanSoapStartDelayMs() {
        return wanSoapTaskInitialDelayMillis;
    }

    /**
     * Total number of rounds of WAN counter requests.
     */
    public int getWanSoapRepeatCount() {
        return wanSoapTaskRepeatCount;
    }

    public int getWanSoapRepeatDelayMs() {
        return wanSoapTaskRepeatDelayMillis;
    }

    public List<Integer> getPortsToCheck() {
        return tcpPortCheckPorts;
    }

    /**
     * Time after which no further TCP port is tried.
     */
    public int getPortCheckMaxMillis() {
        return tcpPortCheckMaxMillis;
    }

    public List<Integer> getUdpPorts() {
        return udpPortCheckPorts;
    }

    /**
     * Backed by "udpPortCheckMaxMillis", default 30000 ms.
     */
    public int getUdpPortCheckTimeout() {
        return udpPortCheckMaxMillis;
    }

    /**
     * In milliseconds, while the fine window and both intervals after it are in seconds.
     */
    public int getUdpSessionDuration() {
        return udpSessionTimeoutMaxTimeoutMillis;
    }

    public int getUdpSessionFineWindow() {
        return udpSessionTimeoutFineWindowSeconds;
    }

    public int getUdpSessionFineInterval() {
        return udpSessionTimeoutFineIntervalSeconds;
    }

    public int getUdpSessionCoarseInterval() {
        return udpSessionTimeoutCoarseIntervalSeconds;
    }

    public int getUdpSessionMaxFailures() {
        return udpSessionTimeoutMaxFailures;
    }

    /**
     * Backed by "wifiInformationTaskTimeoutMillis", default 20000 ms.
     */
    public int getWifiScanWaitMs() {
        return wifiInformationTaskTimeoutMillis;
    }

    /**
     * Backed by "wifiInformationTaskScanDelayMillis", default 10000 ms.
     */
    public int getWifiScanStartDelayMs() {
        return wifiInformationTaskScanDelayMillis;
    }

    public List<BroadcastEntry> getBroadcastEntries() {
        return broadcastDiscoveryList;
    }

    /**
     * Read from "arpLocalAddress"; null unless the config sets it, as is the netmask.
     */
    public String getLocalAddress() {
        return arpLocalAddress;
    }

    public String getNetmask() {
        return arpNetmask;
    }

    public String getUrlPrefix() {
        return httpDeviceDiscoveryUrlPrefix;
    }

    public String getUrlSuffix() {
        return httpDeviceDiscoveryUrlSuffix;
    }

    /**
     * Without an API host the HTTP device discovery requests nothing.
     */
    public String getApiHost() {
        return httpDeviceDiscoveryApiHost;
    }

    public long getRequestTimeout() {
        return httpDeviceDiscoveryTimeoutMillis;
    }
}
