package com.garnolix.androidsdk.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.AppRun;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import local.DnsResponder;
import local.RealtimeServer;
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
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.ResolverConfig;

/**
 * Tasks of the analysis, each run alone (only its switch on in the served config) through
 * GarnoLixApi.runAnalysis, against listeners on this machine: a DNS responder, the realtime
 * stand-in's test ports, HTTP servers and the system ping on 127.0.0.x; the Wi-Fi, scan and
 * location data that Robolectric's shadows hold. Each reads the result that reached the vendor
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksATest extends AppRun {
    /**
     * The scan's first entry shares this BSSID, so it counts as the connected network.
     */
    static final String CONNECTED_BSSID = "aa:bb:cc:dd:ee:01";
    Application app;
    WifiManager wifi;
    DnsResponder dns;
    final List<AutoCloseable> servers = new ArrayList<>();

    /** The phone on Wi-Fi "HomeNet": address 127.0.0.2, gateway 127.0.0.1; location permitted and on. */
    @Before
    public void phoneOnLoopbackWifi() {
        app = RuntimeEnvironment.getApplication();
        wifi = onWifi(app, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 127 | 2 << 24;
        dhcp.gateway = 127 | 1 << 24;
        // 255 in the lowest byte reads as 255.0.0.0.
        dhcp.netmask = 255;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID(CONNECTED_BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        // A new responder for every test, stopped in stopServers.
        dns = DnsResponder.start();
    }

    @After
    public void stopServers() throws Exception {
        dns.stop();
        for (AutoCloseable s : servers) {
            s.close();
        }
    }

    static class Recorder extends GarnoLixAnalysisHandler.NoOpAnalysisHandler {
        /**
         * volatile, so the wait loop sees a write made from another thread.
         */
        volatile boolean persisted;
        @Override public void onDataPersisted() { persisted = true; }
    }

    /** Runs one analysis with this config and waits for its end; it must end by itself, not by the time limit. */
    VendorServer.Analysis analyse(JSONObject config) throws JSONException {
        // The limit of 60000 ms replaces any value in the config; the wait of 90000 ms lasts 30 s
        // past it.
        vendor.setConfig(config.put("maxScanTimeMillis", 60000));
        Recorder handler = new Recorder();
        GarnoLixApi.getInstance(app, "key-1").runAnalysis(handler);
        waitInTime("the analysis", 90000, () -> handler.persisted);
        // Index 0: the analysis must be the first one the replacement recorded in this test.
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        assertTrue(analysis.complete);
        assertTrue(vendor.commandsNamed("analysis-terminated").isEmpty());
        return analysis;
    }

    /** The bodies of the commands of that name that reached the replacement. */
    List<JSONObject> results(String name) {
        List<JSONObject> out = new ArrayList<>();
        vendor.commandsNamed(name).forEach(c -> out.add(c.body));
        return out;
    }

    JSONObject result(String name) {
        List<JSONObject> all = results(name);
        // The failure message lists every result found, so a duplicate shows up in it.
        assertEquals(name + ": " + all, 1, all.size());
        return all.get(0);
    }

    /** A loopback HTTP server answering each path with its handler. */
    int http(Object... pathsAndHandlers) throws IOException {
        // Backlog 8; the cached pool lets a slow handler run beside the others instead of holding
        // them up.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8);
        server.setExecutor(Executors.newCachedThreadPool());
        // Arguments come in pairs, a path followed by its handler.
        for (int i = 0; i < pathsAndHandlers.length; i += 2) {
            server.createContext((String) pathsAndHandlers[i], (HttpHandler) pathsAndHandlers[i + 1]);
        }
        server.start();
        servers.add(() -> server.stop(0));
        return server.getAddress().getPort();
    }

    /** A TCP listener on 127.0.0.1, closed after the test. */
    ServerSocket listen() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        servers.add(socket);
        return socket;
    }

    /** The scan finds the connected access point and a neighbour's. */
    void scanFindsTwoNetworks() {
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", CONNECTED_BSSID, "[WPA2-PSK-CCMP][ESS]", -40, 5180),
                ShadowScanResult.newInstance("Neighbour", "11:22:33:44:55:66", "[ESS]", -80, 2412)));
    }

    static HttpHandler reply(int status, String body) {
        return ex -> send(ex, status, body);
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not characters, so multibyte text is sent whole.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject on(String... switches) throws JSONException {
        JSONObject config = new JSONObject();
        // Only the named switches are added, each set to true; every other key is absent.
        for (String s : switches) {
            config.put(s, true);
        }
        return config;
    }

    @Test
    public void identifyAsksTheRealtimeServerAboutTheGateway() throws Exception {
        VendorServer.Analysis analysis = analyse(on("identifyEnabled"));
        RealtimeServer.Event identify = null;
        for (RealtimeServer.Event e : realtime.sessions().get(0).events()) {
            // If there are several identify events in the first realtime session, the last one is
            // kept.
            if (e.name.equals("identify")) identify = e;
        }
        assertEquals(analysis.id, identify.args.getString(0));
        assertEquals("127.0.0.1", identify.args.getJSONObject(1).getString("ip"));
        assertEquals(80, identify.args.getJSONObject(1).getInt("port"));
        assertTrue(results("task-state-result").toString().contains("{\"task-state-result-name\":\"IdentifyTask\",\"task-state-result-state\":\"done\"}"));
    }

    @Test
    public void dnsLookupFollowsTheAliasChainThroughTheConfiguredServer() throws Exception {
        dns.cname("www.home.test", "web.home.test").cname("web.home.test", "printer.home.test").a("printer.home.test", "127.0.0.9");
        analyse(on("dnsLookupEnabled").put("dnsLookupList", new JSONArray()
                .put(new JSONObject().put("hostname", "www.home.test").put("server", dns.address()).put("id", "lookup-1"))));

        JSONObject r = result("dns-result");
        assertEquals("www.home.test", r.getString("dns-hostname"));
        assertEquals(dns.address(), r.getString("dns-custom-server"));
        // The lookup's id comes back in this field.
        assertEquals("lookup-1", r.getString("dns-expected-reverse-result"));
        String[] lines = r.getString("dns-result").split("\n");
        // The question comes first, then one record per line in chain order, each with TTL 0.
        assertEquals("www.home.test\tIN\tA", lines[0]);
        assertTrue(lines[1], lines[1].matches("www\\.home\\.test\\.\\s+0\\s+IN\\s+CNAME\\s+web\\.home\\.test\\."));
        assertTrue(lines[2], lines[2].matches("web\\.home\\.test\\.\\s+0\\s+IN\\s+CNAME\\s+printer\\.home\\.test\\."));
        assertTrue(lines[3], lines[3].matches("printer\\.home\\.test\\.\\s+0\\s+IN\\s+A\\s+127\\.0\\.0\\.9"));
        assertEquals(4, lines.length);
    }

    @Test
    public void dnsQueryReportsTheAddressesTheServerGave() throws Exception {
        dns.a("speed.home.test", "127.0.0.10").a("speed.home.test", "127.0.0.11");
        analyse(on("dnsQueryEnabled").put("dnsServerToQuery", dns.address())
                .put("dnsURLToResolve", "speed.home.test").put("dnsExpectedResult", "127.0.0.10"));

        JSONObject r = result("dns-query-result").getJSONObject("dns-query-result");
        assertEquals(dns.address(), r.getString("server"));
        assertEquals("speed.home.test", r.getString("urlToResolve"));
        assertEquals("127.0.0.10", r.getString("expectedResult"));
        JSONArray actual = r.getJSONArray("actualResults");
        // Compared as sets, because the two addresses may come in either order.
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.10", "127.0.0.11")), new HashSet<>(Arrays.asList(actual.getString(0), actual.getString(1))));
        // The question carries the trailing dot and the record type.
        assertTrue(dns.questions().contains("speed.home.test. A"));
    }

    @Test
    public void tracerouteReachesALoopbackTargetAtTheFirstHop() throws Exception {
        analyse(on("tracerouteEnabled").put("tracerouteList", new JSONArray().put("127.0.0.3"))
                .put("tracerouteMaxHops", 3).put("tracerouteTimeoutMillis", 10000));

        JSONObject r = result("traceroute-result");
        assertEquals("127.0.0.3", r.getString("traceroute-hostname"));
        // A loopback target answers at hop 1, so the result is that one line, ending in a newline.
        assertTrue(r.getString("traceroute-result"), r.getString("traceroute-result").matches("1: 127\\.0\\.0\\.3\t\\d+ms\n"));
    }

    @Test
    public void networkMapTracesEachTargetInTurn() throws Exception {
        analyse(on("networkMapTracerouteEnabled").put("networkMapTracerouteTargets", new JSONArray()
                .put(new JSONObject().put("host", "127.0.0.4").put("label", "nas").put("maxHops", 3))
                .put(new JSONObject().put("host", "127.0.0.5").put("label", "tv").put("maxHops", 3))));

        List<JSONObject> r = results("network-map-traceroute-result");
        // One result per target, in list order; each loopback target is reached in one hop.
        assertEquals(2, r.size());
        assertEquals("127.0.0.4", r.get(0).getString("network-map-traceroute-result-ip"));
        assertEquals("nas", r.get(0).getString("network-map-traceroute-result-name"));
        assertEquals("[\"127.0.0.4\"]", r.get(0).getJSONArray("network-map-traceroute-result-traceroute").toString());
        assertEquals("tv", r.get(1).getString("network-map-traceroute-result-name"));
        assertEquals("[\"127.0.0.5\"]", r.get(1).getJSONArray("network-map-traceroute-result-traceroute").toString());
    }

    /**
     * MTR traces its host (resolved through dnsjava's default resolver, the dns.server setting, here the
     * responder) until the trace's own four-minute deadline, sends what it found and ends, before the
     * analysis's time limit. The only test that waits out that deadline.
     */
    @Test
    public void mtrSendsTheTraceAtItsDeadline() throws Exception {
        dns.a("modem.home.test", "127.0.0.8");
        // setProperty returns the previous value, which the finally block puts back.
        String resolver = System.setProperty("dns.server", dns.address());
        // Both refreshes make dnsjava read dns.server again; without them the default resolver and
        // Lookup keep the old server.
        ResolverConfig.refresh();
        Lookup.refreshDefault();
        try {
            // 270000 ms (4.5 minutes) lies past the trace's four-minute deadline, so the trace
            // ends first.
            vendor.setConfig(on("mtrEnabled").put("mtrHost", "modem.home.test").put("mtrMaxHops", 2).put("maxScanTimeMillis", 270000));
            Recorder handler = new Recorder();
            GarnoLixApi.getInstance(app, "key-1").runAnalysis(handler);
            // 400000 ms covers the four-minute trace and the end of the analysis, with margin.
            waitInTime("the analysis", 400000, () -> handler.persisted);
        } finally {
            System.setProperty("dns.server", resolver);
            ResolverConfig.refresh();
            Lookup.refreshDefault();
        }

        assertTrue(vendor.commandsNamed("analysis-terminated").isEmpty());
        JSONObject trace = result("mtr-result").getJSONObject("mtr-result");
        assertEquals("modem.home.test", trace.getString("target"));
        // The entry at index 1 is hop 1, as its hop field shows.
        JSONObject hop = trace.getJSONArray("hops").getJSONObject(1);
        assertEquals(1, hop.getInt("hop"));
        assertEquals("[\"127.0.0.8\"]", hop.getJSONArray("addresses").toString());
        assertTrue(hop.getBoolean("reached"));
    }

    /** Ping blaster settings: at most 3 pings of 1 s timeout, 20 ms apart, within 60 s; a cancelled blast still completes 3. */
    static JSONObject pingBlaster(String... targets) throws JSONException {
        return on("pingBlasterEnabled").put("pingBlasterTaskHostnameListNew", new JSONArray(Arrays.asList(targets)))
                .put("pingBlasterTaskMaxPings", 3).put("pingBlasterTaskMaxMillis", 60000).put("pingBlasterTaskDelayMillis", 20)
                .put("pingBlasterTaskTimeoutSeconds", 1).put("pingBlasterTaskMinPings", 3);
    }

    static List<Integer> latencies(JSONObject r, String key) throws JSONException {
        List<Integer> out = new ArrayList<>();
        JSONArray a = r.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getInt(i));
        }
        return out;
    }

    @Test
    public void pingBlasterPingsAnAddressOverIcmp() throws Exception {
        analyse(pingBlaster("127.0.0.6"));

        JSONObject r = result("ping-blaster-result");
        assertEquals("127.0.0.6", r.getString("ping-blaster-target"));
        assertFalse(r.getBoolean("ping-blaster-is-tcp"));
        List<Integer> ms = latencies(r, "ping-blaster-result");
        assertEquals(3, ms.size());
        // Every sample must be a measured latency of 0 or more.
        for (int m : ms) assertTrue(ms.toString(), m >= 0);
    }

    /** A host:port target is timed by TCP connect; a port nobody listens on gives -2 per sample. */
    @Test
    public void pingBlasterTimesTcpConnectsToHostAndPort() throws Exception {
        // Opened and closed at once, so its port has no listener.
        ServerSocket closed = listen();
        closed.close();
        String up = "127.0.0.1:" + listen().getLocalPort(), down = "127.0.0.1:" + closed.getLocalPort();
        analyse(pingBlaster(up, down));

        List<JSONObject> r = results("ping-blaster-result");
        assertEquals(2, r.size());
        for (JSONObject each : r) {
            assertTrue(each.getBoolean("ping-blaster-is-tcp"));
            List<Integer> ms = latencies(each, "ping-blaster-result");
            assertEquals(3, ms.size());
            for (int m : ms) {
                // The open port gives latencies of 0 or more; the closed port gives -2 every time.
                if (each.getString("ping-blaster-target").equals(up)) assertTrue(ms.toString(), m >= 0);
                else assertEquals(-2, m);
            }
        }
    }

    /** The resolver's request chain: the second request carries values of the first reply; its result location names the target. */
    @Test
    public void dynamicPingTargetsComeFromTheRequestChainAndArePinged() throws Exception {
        List<String> auth = new ArrayList<>();
        // The login reply gives session.token "t-42", which fills %login_session_token% in the
        // second request.
        int port = http("/login", reply(200, "{\"session\":{\"token\":\"t-42\"}}"),
                "/hosts/", (HttpHandler) ex -> {
                    auth.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Authorization"));
                    send(ex, 200, "{\"targets\":[{\"ip\":\"127.0.0.7\"}]}");
                });
        String base = "http://127.0.0.1:" + port;
        // pingBlaster() gets no fixed targets, so the only target is the one the chain returns.
        JSONObject config = pingBlaster().put("dynamicPingBlasterEnabled", true).put("dynamicPingBlasterRequestList", new JSONArray()
                .put(new JSONObject().put("requestName", "login").put("method", "POST").put("url", base + "/login"))
                .put(new JSONObject().put("requestName", "hosts").put("url", base + "/hosts/%login_session_token%")
                        .put("requestHeaders", new JSONArray().put(new JSONObject().put("key", "Authorization").put("value", "Bearer %login_session_token%")))
                        .put("resultHostLocationList", new JSONArray().put("hosts_targets_0_ip"))));
        analyse(config);

        // Exactly one hosts request, with the token in both the path and the header.
        assertEquals(Arrays.asList("/hosts/t-42 Bearer t-42"), auth);
        JSONObject r = result("ping-blaster-result");
        assertEquals("127.0.0.7", r.getString("ping-blaster-target"));
        assertEquals(3, r.getJSONArray("ping-blaster-result").length());
    }

    @Test
    public void wifiInformationCarriesTheConnectionAndTheScan() throws Exception {
        scanFindsTwoNetworks();
        analyse(on("wifiInformationEnabled").put("wifiInformationTaskTimeoutMillis", 3000).put("wifiInformationTaskScanDelayMillis", 100));

        JSONObject r = result("wifi-information-result");
        JSONObject connected = r.getJSONObject("connected-result");
        assertEquals("127.0.0.2", connected.getString("ipAddress"));
        assertEquals("127.0.0.1", connected.getString("gatewayIpAddress"));
        assertEquals(CONNECTED_BSSID, connected.getString("bssid"));
        JSONArray all = r.getJSONArray("all-results");
        assertEquals(2, all.length());
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            seen.add(all.getJSONObject(i).getString("ssid") + " " + all.getJSONObject(i).getString("bssid"));
        }
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("HomeNet " + CONNECTED_BSSID, "Neighbour 11:22:33:44:55:66")));
    }

    /**
     * With maskAddresses the phone's and gateway's addresses go out masked, each always to the
     * same value, and traceroute and network map are left out; anonymizeBssids keeps only the
     * connected BSSID, its last three octets zeroed.
     */
    @Test
    public void maskingAddressesAndAnonymizingBssids() throws Exception {
        scanFindsTwoNetworks();
        analyse(on("wifiInformationEnabled", "maskAddresses", "anonymizeBssids", "tracerouteEnabled", "networkMapTracerouteEnabled")
                .put("wifiInformationTaskTimeoutMillis", 3000).put("wifiInformationTaskScanDelayMillis", 100)
                .put("tracerouteList", new JSONArray().put("127.0.0.3"))
                .put("networkMapTracerouteTargets", new JSONArray().put(new JSONObject().put("host", "127.0.0.4"))));

        JSONObject r = result("wifi-information-result");
        JSONObject connected = r.getJSONObject("connected-result");
        String ip = connected.getString("ipAddress"), gateway = connected.getString("gatewayIpAddress");
        // The masked address still has the dotted four-number form, but it is not the real one.
        assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.equals("127.0.0.2"));
        assertNotEquals(gateway, ip);
        assertNotEquals("127.0.0.1", gateway);
        // aa:bb:cc:dd:ee:01 becomes aa:bb:cc:00:00:00.
        assertEquals("aa:bb:cc:00:00:00", connected.getString("bssid"));
        JSONArray all = r.getJSONArray("all-results");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("ssid").equals("Neighbour")) {
                // The neighbour's entry loses its BSSID entirely.
                assertFalse(n.toString(), n.has("bssid"));
            } else {
                // The connected network's own scan entry: masked to the same values.
                assertEquals(ip, n.getString("ipAddress"));
                assertEquals(gateway, n.getString("gatewayIpAddress"));
            }
        }
        // Masking drops both trace tasks, even though they are switched on.
        assertTrue(results("traceroute-result").isEmpty());
        assertTrue(results("network-map-traceroute-result").isEmpty());
    }

    @Test
    public void locationComesFromTheLastKnownFix() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.37);
        fix.setLongitude(4.89);
        fix.setAltitude(3);
        fix.setAccuracy(12);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        analyse(on("locationEnabled"));

        JSONObject r = result("location-result");
        assertEquals(52.37, r.getDouble("latitude"), 1e-9);
        assertEquals(4.89, r.getDouble("longitude"), 1e-9);
        assertEquals(3, r.getDouble("altitude"), 1e-9);
        assertEquals(12, r.getDouble("horizontalAccuracy"), 1e-6);
        // The fix has no floor, and 0 is reported.
        assertEquals(0, r.getDouble("floor"), 0);
    }

    @Test
    public void connectivityCheckTellsPerLocationWhetherTheExpectedTextCame() throws Exception {
        int port = http("/ok", reply(200, "hello from eu"), "/other", reply(200, "a captive portal"));
        analyse(on("connectivityCheckEnabled").put("connectivityCheckList", new JSONArray()
                .put(new JSONObject().put("url", "http://127.0.0.1:" + port + "/ok").put("location", "eu").put("expected", "hello"))
                .put(new JSONObject().put("url", "http://127.0.0.1:" + port + "/other").put("location", "us").put("expected", "hello"))));

        JSONArray list = result("connectivity-check-result").getJSONArray("connectivity-check-result-list");
        assertEquals(2, list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject each = list.getJSONObject(i);
            // success is true only for "eu", whose body holds "hello"; "us" got status 200 but not
            // the text.
            assertEquals(each.toString(), each.getString("location").equals("eu"), each.getBoolean("success"));
        }
    }

    /**
     * A request that times out is sent again (connectivityCheckTimeoutMillis, connectivityCheckMaxRetries);
     * an error reply still counts when its body holds the expected text; one without an answer fails.
     */
    @Test
    public void connectivityCheckRetriesTimeoutsAndReadsErrorBodies() throws Exception {
        AtomicInteger slowHits = new AtomicInteger();
        // Only the first /slow request sleeps 4.5 s, past the 1500 ms timeout; the retry answers
        // at once. /never sleeps 9 s and never replies.
        int port = http("/slow", (HttpHandler) ex -> {
                    if (slowHits.incrementAndGet() == 1) {
                        try { Thread.sleep(4500); } catch (InterruptedException e) { return; }
                    }
                    send(ex, 200, "hello at last");
                },
                "/error", reply(503, "hello, but busy"),
                "/never", (HttpHandler) ex -> { try { Thread.sleep(9000); } catch (InterruptedException e) { } });
        analyse(on("connectivityCheckEnabled").put("connectivityCheckTimeoutMillis", 1500).put("connectivityCheckMaxRetries", 1)
                .put("connectivityCheckList", new JSONArray()
                .put(new JSONObject().put("url", "http://127.0.0.1:" + port + "/slow").put("location", "slow").put("expected", "hello"))
                .put(new JSONObject().put("url", "http://127.0.0.1:" + port + "/error").put("location", "error").put("expected", "hello"))
                .put(new JSONObject().put("url", "http://127.0.0.1:" + port + "/never").put("location", "never").put("expected", "hello"))));

        JSONArray list = result("connectivity-check-result").getJSONArray("connectivity-check-result-list");
        assertEquals(3, list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject each = list.getJSONObject(i);
            // Only /never fails; the 503 body from /error still holds "hello".
            assertEquals(each.toString(), !each.getString("location").equals("never"), each.getBoolean("success"));
        }
        // 2 hits: the timed-out request and its single retry.
        assertEquals(2, slowHits.get());
    }

    /** Under a locale whose digits are not Latin, the sweep of the gateway's /24 still finds the page naming the API host. */
    @Test
    public void httpDeviceDiscoverySweepsUnderALocaleWithOtherDigits() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer nas = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 8);
        nas.createContext("/", ex -> {
            hits.incrementAndGet();
            send(ex, 200, "<script src=\"https://api.garnolix.test/x.js\">");
        });
        nas.start();
        servers.add(() -> nas.stop(0));
        Locale before = Locale.getDefault();
        // ar-EG is a locale with non-Latin digits; finally restores the previous locale for later
        // tests.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            analyse(on("httpDeviceDiscoveryEnabled").put("httpDeviceDiscoveryApiHost", "api.garnolix.test")
                    .put("httpDeviceDiscoveryUrlSuffix", ":" + nas.getAddress().getPort() + "/").put("httpDeviceDiscoveryTimeoutMillis", 5000));
        } finally {
            Locale.setDefault(before);
        }
        // Exactly one request reached the page on 127.0.0.2.
        assertEquals(1, hits.get());
    }

    @Test
    public void tcpPortCheckConnectsToThePortTheServerOpened() throws Exception {
        analyse(on("tcpPortCheckEnabled").put("tcpPortCheckPorts", new JSONArray().put(realtime.tcpTestPort())));

        JSONObject r = result("tcp-port-check-result");
        assertEquals(realtime.tcpTestPort(), r.getInt("tcp-port-check-result-port"));
        // The server's own test port both opens and answers.
        assertTrue(r.getBoolean("tcp-port-check-result-can-open"));
        assertTrue(r.getBoolean("tcp-port-check-result-can-communicate"));
    }

    /** A listener that accepts but sends nothing: opened, but no communication; past tcpPortCheckMaxMillis it is not tried again. */
    @Test
    public void tcpPortCheckOfASilentListener() throws Exception {
        ServerSocket silent = listen();
        // Accepts each connection and closes it at once, never writing anything.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket s = silent.accept();
                    s.close();
                }
            } catch (IOException e) {
                // closed
            }
        });
        // A daemon thread, so this loop never keeps the JVM alive; it ends when the socket closes.
        acceptor.setDaemon(true);
        acceptor.start();
        AtomicInteger opened = new AtomicInteger();
        realtime.answer("open-tcp-port-for-test", args -> {
            opened.incrementAndGet();
            try { Thread.sleep(1500); } catch (InterruptedException e) { }  // the time limit (100 ms) passes first
            return Arrays.asList(null, "127.0.0.1");
        });
        analyse(on("tcpPortCheckEnabled").put("tcpPortCheckPorts", new JSONArray().put(silent.getLocalPort())).put("tcpPortCheckMaxMillis", 100));

        JSONObject r = result("tcp-port-check-result");
        assertTrue(r.getBoolean("tcp-port-check-result-can-open"));
        assertFalse(r.getBoolean("tcp-port-check-result-can-communicate"));
        // Asked only once: after the limit passed, no second open was requested.
        assertEquals(1, opened.get());
    }

    @Test
    public void udpPortCheckGetsTheEchoOfThePortTheServerOpened() throws Exception {
        analyse(on("udpPortCheckEnabled").put("udpPortCheckPorts", new JSONArray().put(realtime.udpTestPort())));

        JSONObject r = result("udp-port-check-result");
        assertEquals(realtime.udpTestPort(), r.getInt("udp-port-check-result-port"));
        assertTrue(r.getBoolean("udp-port-check-result-can-communicate"));
        // Waits until no thread of class UdpSendTask remains, so the sender cannot spill over into
        // the next test.
        waitFor("the UDP check's sender to end", WAIT_LIMIT, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("UdpSendTask")));
    }

    /** A port the server cannot open is asked for again until udpPortCheckMaxMillis, then the task ends without a result. */
    @Test
    public void udpPortCheckGivesUpOnAPortTheServerCannotOpen() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        realtime.answer("open-udp-port-for-test", args -> {
            asked.incrementAndGet();
            return Arrays.asList((Object) "port in use");
        });
        analyse(on("udpPortCheckEnabled").put("udpPortCheckPorts", new JSONArray().put(realtime.udpTestPort())).put("udpPortCheckMaxMillis", 1500));

        assertTrue(results("udp-port-check-result").isEmpty());
        // More than one ask: the refused port is requested again until the 1500 ms limit.
        assertTrue(String.valueOf(asked.get()), asked.get() > 1);
    }

    /** udpSessionTimeoutMaxTimeoutMillis 2000: probes at 0 and 2 s, each answered by the realtime stand-in's echo. */
    @Test
    public void udpSessionTimeoutProbesTheEchoAtEachDelay() throws Exception {
        analyse(on("udpSessionTimeoutEnabled").put("udpSessionTimeoutMaxTimeoutMillis", 2000));

        List<JSONObject> r = results("udp-session-timeout-result");
        List<Integer> delays = new ArrayList<>();
        for (JSONObject each : r) {
            assertTrue(each.getBoolean("udp-session-timeout-can-communicate"));
            // 2000 ms is reported as 2, in seconds, and so is each probe's delay.
            assertEquals(2, each.getInt("udp-session-timeout-max-timeout"));
            delays.add(each.getInt("udp-session-timeout"));
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), new HashSet<>(delays));
        assertEquals(2, delays.size());
    }
}
