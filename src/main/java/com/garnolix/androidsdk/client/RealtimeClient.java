/*
 * Sends network-diagnostic results from the device to the backend and makes a few realtime
 * requests to the connected server. Most send methods build a JSONObject under fixed keys and
 * queue it with httpApi.enqueueCommand, tagged with the client uuid and whatever sessionToken was
 * last set. User events, properties, client creation and config go to httpApi directly, while
 * port-opening, identify and UDP host requests go over session.messageBus. With masking on, IP
 * addresses pass through one per-client map to random substitutes, so an address gets the same
 * substitute in every payload; MAC addresses are zeroed.
 */
package com.garnolix.androidsdk.client;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.discovery.DnsQueryTask;
import com.garnolix.androidsdk.discovery.TcpPortCheckTask;
import com.garnolix.androidsdk.discovery.UdpPortCheckTask;
import com.garnolix.androidsdk.helpers.ConnectivityChecker;
import com.garnolix.androidsdk.helpers.HnapClient;
import com.garnolix.androidsdk.helpers.Locator;
import com.garnolix.androidsdk.helpers.Traceroute;
import com.garnolix.androidsdk.helpers.WifiScanSnapshot;
import com.garnolix.androidsdk.helpers.NsdWrapper;
import com.garnolix.androidsdk.helpers.SsdpSearch;
import com.garnolix.androidsdk.helpers.SpeedTester;
import com.garnolix.androidsdk.storage.ClientIdStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeClient extends BaseClient {

    private final Pattern ipPattern = Pattern.compile("([1-9][0-9]{0,2}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})");

    /**
     * Maps each original address to its substitute; nothing in this class clears it, so a mapping
     * lasts for the life of the client.
     */
    private Map<String, String> maskedIpMap = new HashMap<>();
    /**
     * Holds every substitute handed out so far; maskIp uses it to keep two originals from sharing
     * one, and maskIps uses it to recognise text that is already masked.
     */
    private Set<String> usedMaskedIps = new HashSet<>();

    /**
     * Sent with every queued command and as identify's first argument; it is null until
     * setSessionToken is called.
     */
    String sessionToken;
    /**
     * False by default, so every payload goes out unmasked until setMaskAddresses(true).
     */
    private boolean maskAddresses;
    Set<String> connectedSessionTokens = new HashSet<>();

    public RealtimeClient(Context context, ClientIdStore clientIdStore, HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, clientIdStore, httpApi, apiKey, clientId, "RealtimeClient");
    }


    /**
     * Each octet is Math.round(Math.random() * 255), so it runs from 0 to 255 inclusive, with the
     * two ends half as likely; e.g. 0.5 gives 127.5, rounded to 128. A substitute whose first
     * octet is 0 is not matched again when maskIps rescans.
     */
    private static String randomMaskedIp() {
        return String.valueOf(Math.round(Math.random() * 255)) + "." + Math.round(Math.random() * 255) + "." + Math.round(Math.random() * 255) + "." + Math.round(Math.random() * 255);
    }

    private String maskIps(String result) {
        if (!maskAddresses || result == null) {
            return result;
        }

        for (int i = 0; i < 100; i++) {
            Matcher matcher = ipPattern.matcher(result);
            if (!matcher.find()) {
                return result;
            }
            do {
                // Repeats of an address already handled come back here too, since the matcher
                // still walks the old text; maskIp then returns the same substitute and the
                // replacement changes nothing.
                String originalIp = matcher.group();
                if (usedMaskedIps.contains(originalIp)) {
                    return result; // Avoid overlapping masking
                }

                String maskedIp = maskIp(originalIp);

                // Replaces all occurrences at once, so repeats of the same address need no further
                // matches; an occurrence inside a longer number (192.168.1.1 in 192.168.1.10) is
                // not one.
                result = result.replaceAll("(?<![0-9])" + Pattern.quote(originalIp) + "(?![0-9])", maskedIp);
            } while (matcher.find());
        }
        return result;
    }

    /**
     * Any six hex pairs joined by ':' or '-', in any mix, all become the same all-zero address, so
     * unlike IPs, distinct MACs cannot be told apart afterwards.
     */
    private String maskMacs(String text) {
        if (!maskAddresses) {
            return text;
        }
        return text.replaceAll("[0-9A-Fa-f]{2}[:-][0-9A-Fa-f]{2}[:-][0-9A-Fa-f]{2}[:-][0-9A-Fa-f]{2}[:-][0-9A-Fa-f]{2}[:-][0-9A-Fa-f]{2}", "00:00:00:00:00:00");
    }

    /**
     * Returns the stored substitute for a single address. A new address gets random draws until
     * one is not yet used. With masking off, or with a null input, the value passes through
     * unchanged.
     */
    private String maskIp(String result) {
        if (maskAddresses && result != null) {
            // Loops because a draw that collides with an earlier substitute adds nothing, and the
            // map is then checked again.
            while (!maskedIpMap.containsKey(result)) {
                String maskedIp = randomMaskedIp();
                if (!usedMaskedIps.contains(maskedIp)) {
                    maskedIpMap.put(result, maskedIp);
                    usedMaskedIps.add(maskedIp);
                }
            }
            result = maskedIpMap.get(result);
        }
        return result;
    }

    /**
     * Queues the outcome of a UDP session-timeout probe; timeout is reported as the maximum tried
     * and lastSuccessfulTimeout as the measured value.
     */
    public void sendUdpSessionTimeoutResult(int port, int lastSuccessfulTimeout, boolean foundOpenPort, int timeout) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udp-session-timeout-port", port);
            jsonObject.put("udp-session-timeout", lastSuccessfulTimeout);
            jsonObject.put("udp-session-timeout-can-communicate", foundOpenPort);
            jsonObject.put("udp-session-timeout-max-timeout", timeout);
        } catch (JSONException e) {
            //should be impossible
        }
        // A null callback, as in every enqueued command except sendComplete's, means the command's
        // reply is not observed.
        httpApi.enqueueCommand("udp-session-timeout-result", uuid, sessionToken, jsonObject, null);
    }

    public void sendSocketBytesReceivedResult(int bytes, long timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socket-connection-bytes-received", bytes);
            jsonObject.put("socket-connection-bytes-received-timestamp", timestamp);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("socket-connection-bytes-received-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Asks the server over the message bus, with the port as the only argument, and hands the raw
     * reply list to the callback. The session must already exist, since it is used without a
     * check.
     */
    public void openTcpPortForTest(int port, GarnoLixCallback<List<Object>> callback) {
        List<Object> args = new ArrayList<>();
        args.add(port);
        session.messageBus.sendRequest("open-tcp-port-for-test", args, callback);
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        // The caller's callback reaches BaseClient.connect only wrapped in an AddToSetCallback
        // built with this client.
        super.connect(new AddToSetCallback(this, callback));
    }

    /** Sends the result of the Tcp Port Scan
     * @param result result of the single tcp port
     */
    public void sendTcpPortCheckResult(TcpPortCheckTask.PortResult result) {
        // opened goes out as can-open and reachable as can-communicate, so the two outcomes stay
        // separate.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tcp-port-check-result-port", result.port);
            jsonObject.put("tcp-port-check-result-can-open", result.opened);
            jsonObject.put("tcp-port-check-result-can-communicate", result.reachable);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("tcp-port-check-result", uuid, sessionToken, jsonObject, null);
    }


    public void sendUdpPortCheckResult(UdpPortCheckTask.PortResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The UDP result has only an open flag, sent as can-communicate; there is no can-open
            // key.
            jsonObject.put("udp-port-check-result-port", result.port);
            jsonObject.put("udp-port-check-result-can-communicate", result.open);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("udp-port-check-result", uuid, sessionToken, jsonObject, null);
    }


    public void sendDnsQueryResult(DnsQueryTask.DnsQueryResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The query result serialises itself and is nested unchanged.
            jsonObject.put("dns-query-result", result.toJson());
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("dns-query-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Builds one command holding every scanned network plus the connected one, each taken from its
     * own toJson.
     */
    public void sendWifiInformation(WifiScanSnapshot wifiScanSnapshot) {
        JSONArray resultsJson = new JSONArray();
        for(WifiScanSnapshot.WifiNetwork wifiNetwork : wifiScanSnapshot.getScanResults()){
            JSONObject wifiNetworkObj = wifiNetwork.toJson();

            // ipAddress and gatewayIpAddress each go through maskIp, so an address gets the same
            // substitute in both the scanned list and the connected entry.
            if (wifiNetworkObj.has("ipAddress")) {
                try {
                    wifiNetworkObj.put("ipAddress", maskIp(wifiNetworkObj.optString("ipAddress", null)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Scanned networks drop their DNS server list entirely rather than masking it.
            if (wifiNetworkObj.has("dnsServerList")) {
                wifiNetworkObj.remove("dnsServerList");

            }
            if (wifiNetworkObj.has("gatewayIpAddress")) {
                try {
                    wifiNetworkObj.put("gatewayIpAddress", maskIp(wifiNetworkObj.optString("gatewayIpAddress", null)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            resultsJson.put(wifiNetworkObj);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            WifiScanSnapshot.WifiNetwork wifiNetwork = wifiScanSnapshot.getConnectedNetwork();
            JSONObject connected = wifiNetwork.toJson();

            if (connected.has("ipAddress")) {
                try {
                    connected.put("ipAddress", maskIp(connected.optString("ipAddress", null)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (connected.has("gatewayIpAddress")) {
                try {
                    connected.put("gatewayIpAddress", maskIp(connected.optString("gatewayIpAddress", null)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonObject.put("connected-result", connected);
            jsonObject.put("all-results", resultsJson);

        } catch (JSONException e) {
            //should be impossible
        }

        httpApi.enqueueCommand("wifi-information-result", uuid, sessionToken, jsonObject, null);

    }

    public void sendTracerouteResult(String hostname, String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("traceroute-hostname", hostname);
            jsonObject.put("traceroute-result", result);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("traceroute-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * The target goes through maskIps, which handles text that may hold an address among other
     * words, while each hop address is replaced in place through maskIp. A missing target or hops
     * key makes the getters throw, so mtr-result is never set and an empty object is still queued.
     */
    public void sendTraceResult(Traceroute.TraceResult tracerouteResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject trace = tracerouteResult.toJson();
            trace.put("target", maskIps(trace.getString("target")));
            JSONArray hops = trace.getJSONArray("hops");
            for (int i = 0; i < hops.length(); i++) {
                JSONArray addresses = hops.getJSONObject(i).getJSONArray("addresses");
                for (int j = 0; j < addresses.length(); j++) {
                    addresses.put(j, maskIp(addresses.getString(j)));
                }
            }
            jsonObject.put("mtr-result", trace);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("mtr-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Headers are copied name by name. The body has IPs masked before MACs, and the host goes
     * through maskIp. Both share maskedIpMap, so a host that also appears in the body gets the
     * same substitute in both places.
     */
    public void sendHttpResult(Locator.Result result) {
        JSONObject jsonObject = new JSONObject();
        JSONObject resultObj = new JSONObject();
        JSONObject headerObj = new JSONObject();
        try {
            for (String headerName : result.headers.keySet()) {
                headerObj.put(headerName, result.headers.get(headerName));
            }
            resultObj.put("resultCode", result.statusCode);
            resultObj.put("headerObj", headerObj);
            resultObj.put("bodyString", maskMacs(maskIps(result.body)));
            jsonObject.put("http-result-ip", maskIp(result.host));
            jsonObject.put("http-result", resultObj);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("http-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * The custom server and expected reverse result are added only when not null, so their keys
     * are absent rather than null.
     */
    public void sendDnsResult(String hostname, String ip, String dnsServer, String optionResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dns-hostname", hostname);
            jsonObject.put("dns-result", ip);
            if (dnsServer != null) {
                jsonObject.put("dns-custom-server", dnsServer);
            }
            if (optionResult != null) {
                jsonObject.put("dns-expected-reverse-result", optionResult);
            }
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("dns-result", uuid, sessionToken, jsonObject, null);
    }

    public void sendMdnsQueryResult(NsdWrapper.NsdServiceInfo serviceInfo) {
        JSONObject serviceJson = new JSONObject();
        JSONObject txtRecordsJson = new JSONObject();
        try {
            // TXT attributes are copied key by key into their own nested object.
            for (String txtKey : serviceInfo.attributes.keySet()) {
                txtRecordsJson.put(txtKey, serviceInfo.attributes.get(txtKey));
            }
            serviceJson.put("mdns-query-result-ip", maskIp(serviceInfo.instanceName));
            serviceJson.put("mdns-query-result-hostname", serviceInfo.host);
            serviceJson.put("mdns-query-result-service-name", serviceInfo.serviceType);
            serviceJson.put("mdns-query-result-service-type", serviceInfo.domain);
            serviceJson.put("mdns-query-result-txt-records", txtRecordsJson);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("mdns-query-result", uuid, sessionToken, serviceJson, null);
    }


    public void sendSpeedTestResult(SpeedTester.Server server) {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("speed-test-result", server.toJson());
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("speed-test-result", uuid, sessionToken, serviceJson, null);
    }

    public void sendAnalysisTerminated(String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("analysis-terminated-reason", reason);
        } catch (JSONException e) {
            //impossible
        }
        httpApi.enqueueCommand("analysis-terminated", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Sends [sessionToken, {ip, port}] over the message bus. BooleanResultCallback reduces the
     * reply to its first element when that is a Boolean, otherwise to false. If building the
     * option throws, the error is printed and the callback is never called.
     */
    public void identify(String hostname, int port, GarnoLixCallback<Boolean> callback) {
        try {
            JSONObject option = new JSONObject();
            option.put("ip", hostname);
            option.put("port", port);
            List<Object> args = new ArrayList<>();
            args.add(sessionToken);
            args.add(option);
            session.messageBus.sendRequest("identify", args, new BooleanResultCallback(this, callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes straight to httpApi with the uuid alone, outside the command queue and without the
     * session token.
     */
    public void sendUserEvent(String eventName, GarnoLixCallback<Boolean> callback) {
        httpApi.sendUserEvent(this.uuid, eventName, callback);
    }

    /**
     * Has no payload; the command name alone carries the event.
     */
    public void sendBatterySaverToggled() {
        JSONObject jsonObject = new JSONObject();
        httpApi.enqueueCommand("battery-saver-toggled", uuid, sessionToken, jsonObject, null);
    }

    /**
     * name is sent as the attachment type, and the attachment text as its bundle.
     */
    public void sendDebugAttachment(String name, String debugAttachment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", name);
            jsonObject.put("bundle", debugAttachment);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("debug-attachment", uuid, sessionToken, jsonObject, null);
    }

    public void sendUpnpCommandResult(String command, String response, long timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("upnp-command-result-command", command);
            jsonObject.put("upnp-command-result-response", response);
            jsonObject.put("upnp-command-result-timestamp", timestamp);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("upnp-command-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Only the address is masked; the port and base64 body are sent as given.
     */
    public void sendBroadcastResult(String ip, String port, String body) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("broadcast-result-ip", maskIp(ip));
            jsonObject.put("broadcast-result-port", port);
            jsonObject.put("broadcast-result-base64-data", body);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("broadcast-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Trace lines keep their order as elements of a JSON array.
     */
    public void sendNetworkMapTraceroute(String ip, String ssid, List<String> traceLines) {
        JSONObject jsonObject = new JSONObject();
        JSONArray response = new JSONArray();
        try {
            for (String line : traceLines) {
                response.put(line);
            }
            jsonObject.put("network-map-traceroute-result-ip", ip);
            jsonObject.put("network-map-traceroute-result-name", ssid);
            jsonObject.put("network-map-traceroute-result-traceroute", response);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("network-map-traceroute-result", uuid, sessionToken, jsonObject, null);
    }

    public void sendLocalPingBlasterResult(String ip, String message, boolean compatibilityMode, List<Integer> latencies) {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        // Latencies are unboxed one by one into a plain JSON number array, in list order.
        for (Integer latency : latencies) {
            array.put(latency.intValue());
        }

        try {
            // The target goes through maskIp, so it matches the substitute used for it in other
            // results.
            jsonObject.put("local-device-ping-blaster-target", maskIp(ip));
            jsonObject.put("local-device-ping-blaster-result", array);
            jsonObject.put("local-device-ping-blaster-is-tcp", compatibilityMode);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("local-device-ping-blaster-result", uuid, sessionToken, jsonObject, null);
    }

    public void sendHnapResults(String ip, List<HnapClient.HnapResult> hnapResults) {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (HnapClient.HnapResult result : hnapResults) {
                array.put(result.toJson());
            }
            // Each result serialises itself; the shared target address is masked once for the
            // whole list.
            jsonObject.put("hnap-results-ip", maskIp(ip));
            jsonObject.put("hnap-results", array);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("hnap-results", uuid, sessionToken, jsonObject, null);
    }

    public void sendPingBlasterResult(String ip, boolean compatibilityMode, List<Integer> latencies) {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        for (Integer latency : latencies) {
            array.put(latency.intValue());
        }

        try {
            jsonObject.put("ping-blaster-target", ip);
            jsonObject.put("ping-blaster-result", array);
            jsonObject.put("ping-blaster-is-tcp", compatibilityMode);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("ping-blaster-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Each check result serialises itself in list order; an empty list still sends an empty array.
     */
    public void sendConnectivityCheckResult(List<ConnectivityChecker.CheckResult> results) {
        JSONArray jsonArray = new JSONArray();
        for (ConnectivityChecker.CheckResult result : results) {
            jsonArray.put(result.toJson());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("connectivity-check-result-list", jsonArray);
        } catch (JSONException e) {
            // shouldn't be possible
        }
        httpApi.enqueueCommand("connectivity-check-result", uuid, sessionToken, jsonObject, null);

    }


    /**
     * Queues one ssdp-query-result per device, then ssdp-query-complete with the masked gateway,
     * so the completion follows every device command. A device whose JSON lacks query hits the
     * empty catch and is still queued as an empty object.
     */
    public void sendSsdpQueryResults(List<SsdpSearch.SsdpDevice> devices, String gatewayIp) {
        for (SsdpSearch.SsdpDevice device : devices) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject deviceJson = device.toJson();
                deviceJson.put("query", maskMacs(maskIps(deviceJson.getString("query"))));
                jsonObject.put("ssdp-query-result", deviceJson);

            } catch (JSONException e) {
            }
            httpApi.enqueueCommand("ssdp-query-result", uuid, sessionToken, jsonObject, null);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("router-ip", maskIp(gatewayIp));
        } catch (JSONException e) {

        }
        httpApi.enqueueCommand("ssdp-query-complete", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Keys become masked addresses and values become zeroed MACs. Since maskIp never gives two
     * originals the same substitute, no two entries collapse into one key.
     */
    public void sendArpCacheResult(Map<String, String> arpMap) {
        JSONObject jsonObject = new JSONObject();
        JSONObject deviceJson = new JSONObject();
        try {
            for (String ip : arpMap.keySet()) {
                String mac = arpMap.get(ip);
                deviceJson.put(maskIp(ip), maskMacs(mac));
            }

            jsonObject.put("arp-cache-result", deviceJson);

        } catch (JSONException e) {
        }
        httpApi.enqueueCommand("arp-cache-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Passed straight to httpApi with the uuid, outside the command queue.
     */
    public void sendUserProperties(Map<String, String> properties, GarnoLixCallback<Boolean> callback) {
        httpApi.sendUserProperties(uuid, properties, callback);
    }

    /**
     * Only the set of special characters and the length are passed on, with no callback.
     */
    public void sendWifiPasswordDetails(Set<String> specialCharacters, int passwordLength) {
        httpApi.sendWifiPasswordDetails(uuid, specialCharacters, passwordLength, null);
    }

    /**
     * Affects only payloads built after the call; maskedIpMap is kept, so turning masking back on
     * reuses earlier substitutes.
     */
    public void setMaskAddresses(boolean maskAddresses) {
        this.maskAddresses = maskAddresses;
    }

    public void onAnalysisStart() {
    }

    public void onAnalysisStop() {
    }

    public void sendSocketBytesSentResult(int bytesSend, long timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socket-connection-bytes-sent", bytesSend);
            jsonObject.put("socket-connection-bytes-sent-timestamp", timestamp);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("socket-connection-bytes-sent-result", uuid, sessionToken, jsonObject, null);

    }

    /**
     * Works like the TCP variant, but asks the server to open a UDP port.
     */
    public void openUdpPortForTest(int port, GarnoLixCallback<List<Object>> callback) {
        List<Object> args = new ArrayList<>();
        args.add(port);
        session.messageBus.sendRequest("open-udp-port-for-test", args, callback);
    }

    public void createClient(GarnoLixCallback<Boolean> callback) {
        httpApi.createClient(uuid, callback);
    }

    public void sendTaskStateResult(String task, String state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task-state-result-name", task);
            jsonObject.put("task-state-result-state", state);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("task-state-result", uuid, sessionToken, jsonObject, null);
    }

    public void sendStatusObjectResult(String name, String value, String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status-object-result-name", name);
            jsonObject.put("status-object-result-body", value);
            jsonObject.put("status-object-result-path", path);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("status-object-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Each address key is masked; its hostname list is copied in order as given.
     */
    public void sendIpToHostnameResult(Map<String, List<String>> lookupMap) {
        JSONObject jsonObject = new JSONObject();
        JSONObject mapObj = new JSONObject();
        try {
            for (String ip : lookupMap.keySet()) {
                List<String> mapped = lookupMap.get(ip);
                JSONArray jsonArray = new JSONArray();
                for (String val : mapped) {
                    jsonArray.put(val);
                }
                mapObj.put(maskIp(ip), jsonArray);
            }
            jsonObject.put("ip-to-hostname-result", mapObj);
        } catch (JSONException e) {
            //should be impossible
        }
        httpApi.enqueueCommand("ip-to-hostname-result", uuid, sessionToken, jsonObject, null);
    }

    public boolean hasConnectedInSession(String token) {
        return connectedSessionTokens.contains(token);
    }

    public void requestConfig(GarnoLixCallback<JSONObject> callback) {
        httpApi.getConfig(callback);
    }

    /**
     * Commands queued after this carry the new token; earlier ones keep the token that was current
     * when they were queued.
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * The host is masked; the identifier is sent as given.
     */
    public void sendTcpDeviceIdentificationResult(String ip, String serialNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tcp-device-identification-result-host", maskIp(ip));
            jsonObject.put("tcp-device-identification-result-identifier", serialNumber);
        } catch (JSONException e) {
        }
        httpApi.enqueueCommand("tcp-device-identification-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Each entry becomes a top-level key. A NaN or infinite value makes put throw and the catch
     * swallows it, so the entries already added are sent and the rest are dropped.
     */
    public void sendLocationResult(Map<String, Double> locationMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Double> entry : locationMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
        }
        httpApi.enqueueCommand("location-result", uuid, sessionToken, jsonObject, null);
    }

    /**
     * Sends an empty argument list; the callback receives the raw reply.
     */
    public void requestUdpHostAndPort(GarnoLixCallback<List<Object>> callback) {
        List<Object> args = new ArrayList<>();
        session.messageBus.sendRequest("get-udp-host-and-port-for-session-test", args, callback);
    }

    /**
     * The only enqueued command here that is given a callback, a NoopJsonCallback that ignores the
     * reply.
     */
    public void sendComplete() {
        JSONObject jsonObject = new JSONObject();
        httpApi.enqueueCommand("complete", uuid, sessionToken, jsonObject, new NoopJsonCallback(this));
    }

    /**
     * A fire-and-forget send with no reply expected. With no session or message bus it does
     * nothing, unlike the request methods, which use session without a check.
     */
    public void finishAnalysis() {
        if (session != null && session.messageBus != null) {
            session.messageBus.send("finish-analysis", new ArrayList());
        }
    }
}
