package com.garnolix.androidsdk.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.AppRun;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import local.DnsResponder;
import local.UdpDevice;
import local.UpnpDevice;
import local.VendorServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The local-network tasks of the analysis (SSDP and UPnP WAN SOAP, mDNS, UDP broadcast discovery,
 * ARP table and hostnames, HTTP device discovery, router HTTP, HNAP, status objects, local device
 * ping and TCP identification), the speed test's place and a ping blaster with nothing to ping,
 * each run through GarnoLixApi.runAnalysis with only its switches on in the served config, against
 * devices on loopback addresses of their own. The phone is on Wi-Fi at 127.0.0.1 (SSDP's multicast
 * leaves by the interface of that address: lo), its gateway a fresh 127.x.y.z. Each reads the
 * result that reached the vendor replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksBTest extends AppRun {
    Application app;
    WifiManager wifi;
    String gateway;
    final List<AutoCloseable> servers = new ArrayList<>();

    @Before
    public void phoneOnLoopbackWifi() {
        app = RuntimeEnvironment.getApplication();
        wifi = onWifi(app, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        gatewayAt(loopback());
    }

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable s : servers) {
            s.close();
        }
    }

    /** A fresh loopback address, outside 127.0.0.x and DnsResponder's 127.53.x.y. */
    static String loopback() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        return "127." + r.nextInt(100, 200) + "." + r.nextInt(1, 255) + "." + r.nextInt(2, 254);
    }

    void gatewayAt(String address) {
        gateway = address;
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 127 | 1 << 24;
        String[] p = address.split("\\.");
        dhcp.gateway = Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
        dhcp.netmask = 255;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    static class Recorder extends GarnoLixAnalysisHandler.NoOpAnalysisHandler {
        volatile boolean persisted;
        @Override public void onDataPersisted() { persisted = true; }
    }

    VendorServer.Analysis analyse(JSONObject config) throws JSONException {
        Recorder handler = start(config.put("maxScanTimeMillis", 60000));
        waitInTime("the analysis", 90000, () -> handler.persisted);
        return finished();
    }

    Recorder start(JSONObject config) {
        vendor.setConfig(config);
        Recorder handler = new Recorder();
        GarnoLixApi.getInstance(app, "key-1").runAnalysis(handler);
        return handler;
    }

    /** The analysis ended by itself, not by the time limit. */
    VendorServer.Analysis finished() {
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        assertTrue(analysis.complete);
        assertTrue(vendor.commandsNamed("analysis-terminated").isEmpty());
        return analysis;
    }

    List<JSONObject> results(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (VendorServer.Command c : vendor.commandsNamed(name)) {
            out.add(c.body);
        }
        return out;
    }

    JSONObject result(String name) {
        List<JSONObject> all = results(name);
        assertEquals(name + ": " + all, 1, all.size());
        return all.get(0);
    }

    /** "TaskName state" of every task-state result, in order. */
    List<String> taskStates() throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject r : results("task-state-result")) {
            out.add(r.getString("task-state-result-name") + " " + r.getString("task-state-result-state"));
        }
        return out;
    }

    static JSONObject on(String... switches) throws JSONException {
        JSONObject config = new JSONObject();
        for (String s : switches) {
            config.put(s, true);
        }
        return config;
    }

    static JSONArray array(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    static Map<String, String> map(JSONObject json) throws JSONException {
        Map<String, String> out = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key, json.get(key).toString());
        }
        return out;
    }

    /** An HTTP server on host:port (0: any) answering each path with its handler. */
    HttpServer http(String host, int port, Object... pathsAndHandlers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 8);
        server.setExecutor(Executors.newCachedThreadPool());
        for (int i = 0; i < pathsAndHandlers.length; i += 2) {
            server.createContext((String) pathsAndHandlers[i], (HttpHandler) pathsAndHandlers[i + 1]);
        }
        server.start();
        servers.add(() -> server.stop(0));
        return server;
    }

    static HttpHandler reply(String body, List<String> requests) {
        return ex -> {
            String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (sent.isEmpty() ? "" : " " + sent));
            send(ex, 200, body);
        };
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    UpnpDevice device(String host, String description, String... searchTargets) throws IOException {
        UpnpDevice device = UpnpDevice.start(host, description, searchTargets);
        servers.add(device::stop);
        return device;
    }

    /** The SSDP answers of this device that reached the replacement. */
    List<String> ssdpQueries(UpnpDevice device) throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject r : results("ssdp-query-result")) {
            String query = r.getJSONObject("ssdp-query-result").getString("query");
            if (query.contains(device.usn())) out.add(query);
        }
        return out;
    }

    static JSONObject ssdp(JSONObject config) throws JSONException {
        return config.put("ssdpQueryTaskMaxScanTimeMillis", 2000).put("ssdpQueryTaskMaxFetchTimeMillis", 5000);
    }

    static final String IGD = "urn:schemas-upnp-org:device:InternetGatewayDevice:1";

    @Test
    public void ssdpQueryReportsEachAnswerOfTheSearchedTargets() throws Exception {
        UpnpDevice router = device(gateway, UpnpDevice.gatewayDescription("HomeRouter 3000"), "upnp:rootdevice", IGD);
        // The targets of the config's list and of the discovery config's services are searched, ssdp:all no more.
        analyse(ssdp(on("ssdpQueryEnabled").put("ssdpSearchTargets", array("upnp:rootdevice"))
                .put("discoveryConfig", new JSONObject().put("igd", new JSONObject().put("ssdpSearchTargets", array(IGD))))));

        assertTrue(router.searches().toString(), router.searches().containsAll(Arrays.asList("upnp:rootdevice", IGD)));
        assertFalse(router.searches().contains("ssdp:all"));
        List<String> queries = ssdpQueries(router);
        assertEquals(queries.toString(), 2, queries.size());
        for (String q : queries) {
            assertTrue(q, q.startsWith("HTTP/1.1 200 OK") && q.contains("LOCATION: " + router.location()));
        }
        assertEquals(gateway, result("ssdp-query-complete").getString("router-ip"));
    }

    /**
     * The gateway's WANCommonInterfaceConfig (found through SSDP, its description fetched) is asked
     * its four counters in rounds (wanSoapTaskRepeatCount); the byte counters are paired with the
     * session's own. A device at another address is left alone.
     */
    @Test
    public void wanSoapAsksTheGatewaysCountersEachRound() throws Exception {
        UpnpDevice router = device(gateway, UpnpDevice.gatewayDescription("HomeRouter 3000"), IGD);
        UpnpDevice repeater = device(loopback(), UpnpDevice.gatewayDescription("Repeater"), IGD);
        analyse(ssdp(on("ssdpQueryEnabled", "wanSoapTaskEnabled").put("ssdpSearchTargets", array(IGD)))
                .put("wanSoapTaskInitialDelayMillis", 0).put("wanSoapTaskRepeatCount", 2).put("wanSoapTaskRepeatDelayMillis", 100));

        List<String> round = Arrays.asList("GetTotalPacketsReceived", "GetTotalPacketsSent", "GetTotalBytesReceived", "GetTotalBytesSent");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            for (String action : round) expected.add("\"" + UpnpDevice.WAN_SERVICE + "#" + action + "\"");
        }
        assertEquals(expected, router.soapActions());
        assertTrue(repeater.soapActions().isEmpty());
        List<JSONObject> r = results("upnp-command-result");
        assertEquals(8, r.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(round.get(i % 4), r.get(i).getString("upnp-command-result-command"));
            assertTrue(r.get(i).getString("upnp-command-result-response").contains(">" + (1001 + i) + "</New"));
        }
        assertEquals(4, results("socket-connection-bytes-sent-result").size());
        assertEquals(4, results("socket-connection-bytes-received-result").size());
    }

    /**
     * The type of the printer's service is in no list of the config: the discovery step finds it on
     * the link, the NSD step resolves its service. The printer's status object is then fetched, as
     * its instance name matches the nsdSearchFilter (a case-insensitive regex) of a discovery
     * config service; another service's filter matches nothing.
     */
    @Test
    public void mdnsFindsTheServiceTypesOnTheLinkAndResolvesTheirServices() throws Exception {
        JmDNS responder = JmDNS.create(InetAddress.getByName("127.0.0.1"), "printer-" + ThreadLocalRandom.current().nextInt(1000000));
        servers.add(responder);
        String type = "_gx" + Integer.toHexString(ThreadLocalRandom.current().nextInt(0x1000, 0x10000)) + "._tcp";
        Map<String, String> txt = new HashMap<>();
        txt.put("fn", "Office Printer");
        txt.put("model", "LJ-100");
        ServiceInfo printer = ServiceInfo.create(type + ".local.", "Office Printer", 9100, 0, 0, txt);
        responder.registerService(printer);
        // JmDNS answers only once it has announced the service, some 5 s on.
        assertTrue(((javax.jmdns.impl.ServiceInfoImpl) printer).waitForAnnounced(10000));
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        int port = http("127.0.0.1", 0, "/printer/status", reply("{\"toner\":80}", requests), "/", reply("{}", requests)).getAddress().getPort();
        analyse(on("nsdEnabled", "statusObjectFetchEnabled").put("nsdDiscoveryTaskTimeoutMillis", 4500).put("nsdTaskTimeoutMillis", 4500)
                .put("discoveryConfig", new JSONObject()
                        .put("printer", new JSONObject().put("nsdSearchFilter", "^office printer\\.").put("port", "" + port).put("path", "/printer/status"))
                        .put("tv", new JSONObject().put("nsdSearchFilter", "^living room").put("port", "" + port).put("path", "/tv"))));

        JSONObject found = null;
        for (JSONObject r : results("mdns-query-result")) {
            if (r.getString("mdns-query-result-service-type").equals(type)) found = r;
        }
        assertTrue(results("mdns-query-result").toString(), found != null);
        assertEquals("127.0.0.1", found.getString("mdns-query-result-ip"));
        assertEquals(responder.getHostName(), found.getString("mdns-query-result-hostname"));
        assertEquals("Office Printer." + type + ".local.", found.getString("mdns-query-result-service-name"));
        assertEquals(txt, map(found.getJSONObject("mdns-query-result-txt-records")));
        assertEquals(Arrays.asList("GET /printer/status"), requests);
        JSONObject status = result("status-object-result");
        assertEquals("printer", status.getString("status-object-result-name"));
        assertEquals("http://127.0.0.1:" + port + "/printer/status", status.getString("status-object-result-path"));
        assertEquals("{\"toner\":80}", status.getString("status-object-result-body"));
        // The type discovery's own mDNS, named by the phone's address, is closed at its timeout.
        waitFor("the type discovery's mDNS closed", WAIT_LIMIT, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("JmDNS(127.0.0.1).Timer")));
    }

    /**
     * Each entry's probe goes out (retries times) to the port its flags name; only answers holding
     * the entry's magic bytes, at their end too, are reported, from the address and port they came
     * from. An entry whose local port is taken reports nothing.
     */
    @Test
    public void broadcastDiscoveryReportsTheAnswersHoldingTheMagic() throws Exception {
        byte[] answer = "\u0001PRN1 model=LaserJet\u0000".getBytes(StandardCharsets.ISO_8859_1);
        UdpDevice printer = UdpDevice.start(loopback(), answer);
        UdpDevice other = UdpDevice.start(loopback(), "hello, no magic here".getBytes(StandardCharsets.ISO_8859_1));
        UdpDevice scanner = UdpDevice.start(loopback(), "model=ScanJet PRN1".getBytes(StandardCharsets.ISO_8859_1));
        DatagramSocket taken = new DatagramSocket();
        servers.add(printer::stop);
        servers.add(other::stop);
        servers.add(scanner::stop);
        servers.add(taken);
        String probe = Base64.encodeToString("DISCOVER".getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
        String magic = Base64.encodeToString("PRN1".getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
        JSONArray entries = new JSONArray();
        for (UdpDevice d : Arrays.asList(printer, other, scanner)) {
            entries.put(new JSONObject().put("port", 0).put("flags", d.port()).put("retries", 2).put("probe", probe).put("magic", magic).put("timeout", 3000));
        }
        entries.put(new JSONObject().put("port", taken.getLocalPort()).put("flags", printer.port()).put("retries", 2).put("probe", probe).put("magic", magic).put("timeout", 3000));
        analyse(on("broadcastDiscoveryEnabled").put("broadcastDiscoveryList", entries));

        assertEquals(2, printer.heard().size());
        assertEquals("DISCOVER", new String(printer.heard().get(0), StandardCharsets.ISO_8859_1));
        assertEquals(2, other.heard().size());
        Map<String, JSONObject> found = new HashMap<>();
        for (JSONObject r : results("broadcast-result")) found.put(r.getString("broadcast-result-ip"), r);
        assertEquals(new java.util.HashSet<>(Arrays.asList(printer.host(), scanner.host())), found.keySet());
        JSONObject r = found.get(printer.host());
        assertEquals(String.valueOf(printer.replyPort()), r.getString("broadcast-result-port"));
        assertEquals(Base64.encodeToString(answer, Base64.DEFAULT), r.getString("broadcast-result-base64-data"));
    }
    /** /proc/net/arp as the kernel shows it: address to hardware address, incomplete (all-zero) entries left out. */
    static Map<String, String> procNetArp() throws IOException {
        Map<String, String> table = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/net/arp"))) {
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (!f[3].equals("00:00:00:00:00:00")) table.put(f[0], f[3]);
            }
        }
        return table;
    }

    /**
     * The ARP table after the sweep of the gateway's /24 (on loopback, which keeps no ARP entries)
     * is what this machine's kernel holds. Robolectric leaves /proc as it is, and a test cannot
     * write it: on a machine whose table is empty this only sees an empty result.
     */
    @Test
    public void arpTableIsReportedAsTheKernelHoldsIt() throws Exception {
        analyse(on("arpEnabled"));

        assertEquals(procNetArp(), map(result("arp-cache-result").getJSONObject("arp-cache-result")));
    }

    /** maskMacAddresses keeps each MAC's first three bytes. */
    @Test
    public void arpTableMacPrefixes() throws Exception {
        analyse(on("arpEnabled", "maskMacAddresses"));

        Map<String, String> expected = procNetArp();
        expected.replaceAll((ip, mac) -> mac.substring(0, 9) + "00:00:00");
        assertEquals(expected, map(result("arp-cache-result").getJSONObject("arp-cache-result")));
    }

    /** maskAddresses replaces each address and zeroes each MAC. */
    @Test
    public void arpTableMasking() throws Exception {
        analyse(on("arpEnabled", "maskAddresses"));

        Map<String, String> sent = map(result("arp-cache-result").getJSONObject("arp-cache-result"));
        assertEquals(procNetArp().size(), sent.size());
        for (String ip : sent.keySet()) {
            assertFalse(ip, procNetArp().containsKey(ip));
            assertEquals("00:00:00:00:00:00", sent.get(ip));
        }
    }

    /** The name of each address of the ARP table, asked of the gateway's DNS server (PTR). */
    @Test
    public void arpHostnamesComeFromTheGatewaysReverseLookup() throws Exception {
        DnsResponder dns = DnsResponder.start();
        servers.add(dns::stop);
        gatewayAt(dns.address());
        Map<String, List<String>> expected = new HashMap<>();
        int i = 0;
        for (String ip : procNetArp().keySet()) {
            dns.ptr(ip, "device-" + i + ".home.test");
            expected.put(ip, Collections.singletonList("device-" + i++ + ".home.test."));
        }
        analyse(on("arpEnabled", "arpHostnameQueryEnabled"));

        JSONObject r = result("ip-to-hostname-result").getJSONObject("ip-to-hostname-result");
        Map<String, List<String>> names = new HashMap<>();
        for (Iterator<String> keys = r.keys(); keys.hasNext(); ) {
            String ip = keys.next();
            names.put(ip, Collections.singletonList(r.getJSONArray(ip).getString(0)));
        }
        assertEquals(expected, names);
        assertTrue(taskStates().contains("ARPHostnameQueryTask done"));
    }

    static JSONObject localPing(JSONObject config) throws JSONException {
        return config.put("localDevicePingBlasterTaskMaxPings", 3).put("localDevicePingBlasterTaskMinPings", 3)
                .put("localDevicePingBlasterTaskDelayMillis", 20).put("localDevicePingBlasterTaskTimeoutSeconds", 1)
                .put("localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis", 20000)
                .put("localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis", 20000);
    }

    static void assertPinged(JSONObject r, boolean tcp) throws JSONException {
        assertEquals(r.toString(), tcp, r.getBoolean("local-device-ping-blaster-is-tcp"));
        JSONArray ms = r.getJSONArray("local-device-ping-blaster-result");
        assertEquals(3, ms.length());
        for (int i = 0; i < ms.length(); i++) assertTrue(r.toString(), ms.getInt(i) >= 0);
    }

    /** Two hosts of the gateway's /24 serve HTTP on one port; only the page naming the API host counts. */
    @Test
    public void httpDeviceDiscoveryFindsThePageNamingTheApiHost() throws Exception {
        String base = gateway.substring(0, gateway.lastIndexOf('.') + 1);
        String nas = base + (gateway.endsWith(".20") ? 21 : 20), printer = base + (gateway.endsWith(".30") ? 31 : 30);
        List<String> nasHits = Collections.synchronizedList(new ArrayList<>()), printerHits = Collections.synchronizedList(new ArrayList<>());
        int port = http(nas, 0, "/", reply("<title>NAS</title><script src=\"https://api.garnolix.test/x.js\">", nasHits),
                "/status.json", reply("{\"disk\":\"ok\"}", nasHits)).getAddress().getPort();
        http(printer, port, "/", reply("<title>Printer</title>", printerHits));
        analyse(localPing(on("httpDeviceDiscoveryEnabled", "statusObjectFetchEnabled", "localDevicePingBlasterEnabled"))
                .put("localDevicePingBlasterTaskPingGateway", false)
                .put("httpDeviceDiscoveryApiHost", "api.garnolix.test").put("httpDeviceDiscoveryUrlSuffix", ":" + port + "/")
                .put("httpDeviceDiscoveryTimeoutMillis", 5000)
                .put("discoveryConfig", new JSONObject().put("nas", new JSONObject().put("httpDiscoverable", true)
                        .put("port", "" + port).put("path", "/status.json"))));

        assertEquals(Arrays.asList("GET /", "GET /status.json"), nasHits);
        assertEquals(Arrays.asList("GET /"), printerHits);
        JSONObject status = result("status-object-result");
        assertEquals("nas", status.getString("status-object-result-name"));
        assertEquals("{\"disk\":\"ok\"}", status.getString("status-object-result-body"));
        assertEquals("http://" + nas + ":" + port + "/status.json", status.getString("status-object-result-path"));
        JSONObject ping = result("local-device-ping-blaster-result");
        assertEquals(nas, ping.getString("local-device-ping-blaster-target"));
        assertPinged(ping, false);
    }

    /** When no page names the API host, the sweep is made once more, then nothing is found. */
    @Test
    public void httpDeviceDiscoverySweepsTwiceWhenNothingIsFound() throws Exception {
        String printer = gateway.substring(0, gateway.lastIndexOf('.') + 1) + (gateway.endsWith(".30") ? 31 : 30);
        List<String> printerHits = Collections.synchronizedList(new ArrayList<>());
        int port = http(printer, 0, "/", reply("<title>Printer</title>", printerHits)).getAddress().getPort();
        analyse(localPing(on("httpDeviceDiscoveryEnabled", "localDevicePingBlasterEnabled")).put("localDevicePingBlasterTaskPingGateway", false)
                .put("httpDeviceDiscoveryApiHost", "api.garnolix.test").put("httpDeviceDiscoveryUrlSuffix", ":" + port + "/")
                .put("httpDeviceDiscoveryTimeoutMillis", 5000));

        assertEquals(Arrays.asList("GET /", "GET /"), printerHits);
        assertTrue(taskStates().contains("HTTPDeviceDiscoveryTask done"));
        assertTrue(results("local-device-ping-blaster-result").isEmpty());
    }

    static final String ROUTER_PAGE = "<p>WAN 127.9.9.9 via %s, MAC AA:BB:CC:DD:EE:FF</p>";

    /** Port 80 of the gateway refuses; its page on 8080 is reported with status, headers and body. */
    @Test
    public void routerHttpReportsTheGatewaysPage() throws Exception {
        http(gateway, 8080, "/", (HttpHandler) ex -> {
            ex.getResponseHeaders().add("X-Router", "r1");
            send(ex, 200, String.format(ROUTER_PAGE, gateway));
        });
        analyse(on("routerHTTPEnabled"));

        JSONObject r = result("http-result");
        assertEquals(gateway, r.getString("http-result-ip"));
        JSONObject page = r.getJSONObject("http-result");
        assertEquals(200, page.getInt("resultCode"));
        assertEquals(String.format(ROUTER_PAGE, gateway), page.getString("bodyString"));
        assertTrue(page.toString(), page.getJSONObject("headerObj").toString().toLowerCase().contains("\"x-router\":\"r1\""));
    }

    /**
     * With maskAddresses the page's addresses are masked, each whole, the gateway to the same value
     * as the result's address, and its MAC zeroed; the status object fetch is left out.
     */
    @Test
    public void routerHttpMaskingAndStatusObjectsLeftOut() throws Exception {
        // The page's WAN address, 127.a.b.1, is the start of the gateway's, 127.a.b.1x.
        gatewayAt(gateway.substring(0, gateway.lastIndexOf('.')) + ".1" + ThreadLocalRandom.current().nextInt(10));
        String wan = gateway.substring(0, gateway.length() - 1);
        http(gateway, 8080, "/", reply(String.format(ROUTER_PAGE, gateway).replace("127.9.9.9", wan), new ArrayList<>()));
        analyse(on("routerHTTPEnabled", "maskAddresses", "statusObjectFetchEnabled"));

        JSONObject r = result("http-result");
        String ip = r.getString("http-result-ip");
        assertNotEquals(gateway, ip);
        java.util.regex.Matcher body = java.util.regex.Pattern.compile("<p>WAN (\\d+\\.\\d+\\.\\d+\\.\\d+) via (\\S+), MAC 00:00:00:00:00:00</p>")
                .matcher(r.getJSONObject("http-result").getString("bodyString"));
        assertTrue(body.matches());
        assertNotEquals(wan, body.group(1));
        assertEquals(ip, body.group(2));
        assertFalse(taskStates().toString(), taskStates().toString().contains("StatusObjectFetchTask"));
    }

    static String hmacMd5(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /**
     * An HNAP1 modem on port 80 of the gateway: the login challenge, then each action; it answers
     * 200 only to calls signed with the key that the password gives. GetSlow answers after 6 s.
     */
    List<String> hnapModem(String password) throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        String challenge = "CH4LL3NG3", publicKey = "PUBL1CK3Y", cookie = "C00K13";
        http(gateway, 80, "/HNAP1/", (HttpHandler) ex -> {
            try {
                String soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
                String action = soapAction.substring(soapAction.lastIndexOf('/') + 1, soapAction.length() - 1);
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (action.equals("Login") && body.contains("<Action>request</Action>")) {
                    calls.add("Login request");
                    send(ex, 200, "<LoginResponse><LoginResult>OK</LoginResult><Challenge>" + challenge + "</Challenge><Cookie>" + cookie
                            + "</Cookie><PublicKey>" + publicKey + "</PublicKey></LoginResponse>");
                    return;
                }
                String privateKey = hmacMd5(publicKey + password, challenge);
                String[] auth = ex.getRequestHeaders().getFirst("HNAP_AUTH").split(" ");
                boolean signed = auth[0].equals(hmacMd5(privateKey, auth[1] + soapAction)) && ("uid=" + cookie).equals(ex.getRequestHeaders().getFirst("Cookie"));
                if (action.equals("Login")) {
                    boolean ok = signed && body.contains("<LoginPassword>" + hmacMd5(privateKey, challenge) + "</LoginPassword>");
                    calls.add("Login " + ok);
                    send(ex, 200, "<LoginResponse><LoginResult>" + (ok ? "success" : "failed") + "</LoginResult></LoginResponse>");
                    return;
                }
                calls.add(action + " " + signed);
                if (action.equals("GetSlow")) Thread.sleep(6000);
                send(ex, signed ? 200 : 401, "<" + action + "Response><" + action + "Result>OK</" + action + "Result></" + action + "Response>");
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        return calls;
    }

    @Test
    public void hnapLogsInAndAsksEachAction() throws Exception {
        List<String> calls = hnapModem("s3cret");
        analyse(on("hnapInformationTaskEnabled").put("hnapInformationTaskActions", array("GetDeviceSettings", "GetMotoStatusConnectionInfo"))
                .put("hnapInformationTaskUsername", "admin").put("hnapInformationTaskPassword", "s3cret").put("hnapInformationTaskTimeoutMillis", 10000));

        assertEquals(Arrays.asList("Login request", "Login true", "GetDeviceSettings true", "GetMotoStatusConnectionInfo true"), calls);
        JSONObject r = result("hnap-results");
        assertEquals(gateway, r.getString("hnap-results-ip"));
        JSONArray list = r.getJSONArray("hnap-results");
        assertEquals(2, list.length());
        assertEquals("GetDeviceSettings", list.getJSONObject(0).getString("action"));
        assertEquals(200, list.getJSONObject(0).getInt("statusCode"));
        assertTrue(list.getJSONObject(0).getString("response").contains("<GetDeviceSettingsResult>OK<"));
        assertEquals("GetMotoStatusConnectionInfo", list.getJSONObject(1).getString("action"));
    }

    /** Past hnapInformationTaskTimeoutMillis the answers so far are sent, once. */
    @Test
    public void hnapSendsWhatItHasWhenTheTimeRunsOut() throws Exception {
        List<String> calls = hnapModem("s3cret");
        analyse(on("hnapInformationTaskEnabled").put("hnapInformationTaskActions", array("GetDeviceSettings", "GetSlow", "GetStatus"))
                .put("hnapInformationTaskUsername", "admin").put("hnapInformationTaskPassword", "wrong").put("hnapInformationTaskTimeoutMillis", 2000));

        assertEquals(Arrays.asList("Login request", "Login false", "GetDeviceSettings false", "GetSlow false"), calls);
        JSONArray list = result("hnap-results").getJSONArray("hnap-results");
        assertEquals(1, list.length());
        assertEquals(401, list.getJSONObject(0).getInt("statusCode"));
    }

    /**
     * Status objects of the SSDP devices whose search target a service's ssdpSearchFilter (a
     * case-insensitive regex) matches, with the service's port, path, headers and body; one marked
     * retryAfter60Seconds is fetched again a minute later. The app's own status objects go out as
     * "custom".
     */
    @Test
    public void statusObjectsOfTheMatchingSsdpServices() throws Exception {
        String modemHost = loopback(), tvHost = loopback();
        String modemSt = "urn:garnolix-test:device:CableModem:1", tvSt = "urn:schemas-upnp-org:device:MediaRenderer:1";
        device(modemHost, "<root>modem</root>", modemSt);
        device(tvHost, "<root>tv</root>", tvSt);
        List<String> modemRequests = Collections.synchronizedList(new ArrayList<>());
        int modemPort = http(modemHost, 0, "/status", (HttpHandler) ex -> {
            modemRequests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Api-Key") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, 200, "{\"snr\":38}");
        }).getAddress().getPort();
        List<String> tvRequests = Collections.synchronizedList(new ArrayList<>());
        int tvPort = http(tvHost, 0, "/", reply("{}", tvRequests)).getAddress().getPort();
        JSONObject services = new JSONObject()
                .put("modem", new JSONObject().put("ssdpSearchTargets", array(modemSt)).put("ssdpSearchFilter", "device:cablemodem")
                        .put("port", "" + modemPort).put("path", "/status").put("headers", new JSONObject().put("X-Api-Key", "k1"))
                        .put("body", "{\"get\":\"snr\"}").put("retryAfter60Seconds", true))
                .put("tv", new JSONObject().put("ssdpSearchTargets", array(tvSt)).put("ssdpSearchFilter", "NoSuchDevice").put("port", "" + tvPort));
        GarnoLixApi.getInstance(app, "key-1").addStatusObject("app-version", "1.2.3");
        Recorder handler = start(ssdp(on("ssdpQueryEnabled", "statusObjectFetchEnabled", "statusObjectFetchRetryEnabled"))
                .put("discoveryConfig", services).put("maxScanTimeMillis", 120000));
        waitInTime("the first round", WAIT_LIMIT, () -> results("status-object-result").size() == 2);
        assertEquals(1, modemRequests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitInTime("the analysis", 90000, () -> handler.persisted);
        finished();

        assertEquals(Arrays.asList("POST k1 {\"get\":\"snr\"}", "POST k1 {\"get\":\"snr\"}"), modemRequests);
        assertTrue(tvRequests.isEmpty());
        List<String> sent = new ArrayList<>();
        for (JSONObject r : results("status-object-result")) {
            sent.add(r.getString("status-object-result-name") + " " + r.getString("status-object-result-path") + " " + r.getString("status-object-result-body"));
        }
        String modem = "modem http://" + modemHost + ":" + modemPort + "/status {\"snr\":38}";
        assertEquals(Arrays.asList("custom app-version 1.2.3", modem, modem), sent);
    }

    /**
     * The gateway is pinged over ICMP; each tcpDeviceIdentificationPorts port that accepts a
     * connection names the host by its label.
     */
    @Test
    public void localDevicePingOfTheGatewayAndTcpIdentification() throws Exception {
        ServerSocket ssh = new ServerSocket(0, 50, InetAddress.getByName(gateway));
        servers.add(ssh);
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = ssh.accept()) {
                        s.getOutputStream().write("SSH-2.0-Test\r\n".getBytes(StandardCharsets.US_ASCII));
                    }
                }
            } catch (IOException e) {
                // closed
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getByName(gateway));
        int closedPort = closed.getLocalPort();
        closed.close();
        analyse(localPing(on("localDevicePingBlasterEnabled")).put("tcpDeviceIdentificationTimeoutMillis", 3000)
                .put("tcpDeviceIdentificationPorts", array(new JSONObject().put("port", ssh.getLocalPort()).put("label", "ssh-server"),
                        new JSONObject().put("port", closedPort).put("label", "telnet"))));

        JSONObject ping = result("local-device-ping-blaster-result");
        assertEquals(gateway, ping.getString("local-device-ping-blaster-target"));
        assertPinged(ping, false);
        waitFor("the identification", WAIT_LIMIT, () -> !results("tcp-device-identification-result").isEmpty());
        JSONObject id = result("tcp-device-identification-result");
        assertEquals(gateway, id.getString("tcp-device-identification-result-host"));
        assertEquals("ssh-server", id.getString("tcp-device-identification-result-identifier"));
    }

    /**
     * With TCP ping on, a device whose description port answers is timed by TCP connects, a host
     * with no open common port by ICMP. Not pinging all devices, only SSDP devices whose
     * description holds a filter string are taken; the app's custom addresses always are.
     */
    @Test
    public void localDevicePingOverTcpAndTheSsdpDescriptionFilter() throws Exception {
        UpnpDevice router = device(loopback(), UpnpDevice.gatewayDescription("HomeRouter 3000"), IGD);
        UpnpDevice box = device(loopback(), UpnpDevice.gatewayDescription("MediaBox"), IGD);
        String custom = loopback();
        GarnoLixApi.getInstance(app, "key-1").addCustomIp(custom);
        analyse(localPing(ssdp(on("ssdpQueryEnabled", "localDevicePingBlasterEnabled", "localDevicePingBlasterTCPPingEnabled")
                .put("ssdpSearchTargets", array(IGD))))
                .put("localDevicePingBlasterTaskPingAllDevices", false).put("localDevicePingBlasterTaskPingGateway", false)
                .put("localDevicePingBlasterTaskSsdpDescriptionFilters", array("HomeRouter")));

        Map<String, JSONObject> pinged = new HashMap<>();
        for (JSONObject r : results("local-device-ping-blaster-result")) pinged.put(r.getString("local-device-ping-blaster-target"), r);
        String routerHost = new URL(router.location()).getHost();
        assertEquals(new java.util.HashSet<>(Arrays.asList(routerHost, custom)), pinged.keySet());
        assertPinged(pinged.get(routerHost), true);
        assertPinged(pinged.get(custom), false);
        assertFalse(pinged.containsKey(new URL(box.location()).getHost()));
    }

    /**
     * In a full run the speed test follows the traceroute and comes before the ping blaster, in the
     * speed test chain, against the server the config lists.
     */
    @Test
    public void speedTestRunsBetweenTracerouteAndPingBlaster() throws Exception {
        // The speed test alone takes over 12 s, so this run gets a wider time limit than analyse's 60 s.
        // It times its phases by the looper's clock, which keeps with real time here.
        Thread clock = keepClockWithRealTime();
        try {
            Recorder handler = start(on("tracerouteEnabled", "speedTestEnabled", "pingBlasterEnabled").put("tracerouteList", array("127.0.0.3")).put("tracerouteMaxHops", 3)
                    .put("speedTestMaxMillis", 12000).put("speedTestServerList", array(new JSONObject().put("name", "local").put("host", vendor.speedTest().host())))
                    .put("pingBlasterTaskHostnameListNew", array("127.0.0.6")).put("pingBlasterTaskMaxPings", 3).put("pingBlasterTaskMinPings", 3)
                    .put("pingBlasterTaskDelayMillis", 20).put("pingBlasterTaskMaxMillis", 60000).put("maxScanTimeMillis", 90000));
            waitFor("the analysis", 120000, () -> handler.persisted);
        } finally {
            clock.interrupt();
            clock.join();
        }
        finished();

        List<String> states = taskStates();
        int tracerouteDone = states.indexOf("TracerouteTask done"), speedStarted = states.indexOf("SpeedTestTask started"),
                speedDone = states.indexOf("SpeedTestTask done"), pingStarted = states.indexOf("PingBlasterTask started");
        assertTrue(states.toString(), 0 <= tracerouteDone && tracerouteDone < speedStarted && speedStarted < speedDone && speedDone < pingStarted);
        assertEquals(vendor.speedTest().host(), result("speed-test-result").getJSONObject("speed-test-result").getString("server"));
        assertEquals(1, results("ping-blaster-result").size());
    }

    @Test
    public void pingBlasterWithNoAddressEndsAtOnce() throws Exception {
        analyse(on("pingBlasterEnabled"));

        assertTrue(taskStates().toString(), taskStates().contains("PingBlasterTask done"));
        assertTrue(results("ping-blaster-result").isEmpty());
    }
}
