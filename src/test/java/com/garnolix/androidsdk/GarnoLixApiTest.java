package com.garnolix.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garnolix.androidsdk.client.BaseClient;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.storage.ClientIdStore;
import com.garnolix.networkanalyzer.AppRun;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import local.VendorServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK calls that no app screen makes, each against the vendor replacement, on a Wi-Fi whose
 * address and gateway are this machine (127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class GarnoLixApiTest extends AppRun {
    Application app;

    @Before
    public void onLoopbackWifi() {
        app = RuntimeEnvironment.getApplication();
        WifiManager wifi = onWifi(app, Manifest.permission.ACCESS_COARSE_LOCATION);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f; // 127.0.0.1, first octet in the lowest byte
        // The gateway is the same loopback address, so traffic meant for the router stays on this
        // machine.
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Runs the main looper, moving its clock 200 ms a turn (so the SDK's delayed retries come), until the condition holds. */
    public static void pass(String what, BooleanSupplier condition) {
        // WAIT_LIMIT is measured in real time; the looper's shadow clock moves separately, 200 ms
        // per turn.
        long end = System.currentTimeMillis() + WAIT_LIMIT;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the clock, so a condition that is already true
            // returns at once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs every main-looper task due within the next 200 ms of shadow time, so a retry
            // posted with a delay fires without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                // The short real sleep gives the SDK's background threads time to run between
                // turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Keeps the order in which the three events arrive; all other events fall to the no-op parent.
     */
    static class Recorder extends GarnoLixAnalysisHandler.NoOpAnalysisHandler {
        final List<String> events = new ArrayList<>();
        @Override public void onAnalysisStarted() { events.add("started"); }
        @Override public void onAnalysisComplete() { events.add("complete"); }
        @Override public void onDataPersisted() { events.add("persisted"); }
    }

    /** An analysis config with only the local device ping and the status objects on; the gateway is not pinged. */
    static JSONObject config(int pings) throws JSONException {
        // Example: config(2) caps the local device ping at 2 pings, and the scan may last up to
        // 120000 ms, which is two minutes.
        return new JSONObject().put("maxScanTimeMillis", 120000).put("selfHelpEnabled", true)
                .put("statusObjectFetchEnabled", true).put("localDevicePingBlasterEnabled", true)
                .put("localDevicePingBlasterTaskPingGateway", false).put("localDevicePingBlasterTaskMaxPings", pings);
    }

    VendorServer.Analysis analyse(GarnoLixApi api) {
        // Counted first, so the entry at index before is the one this run added.
        int before = vendor.analyses().size();
        Recorder handler = new Recorder();
        api.runAnalysis(handler);
        pass("the analysis", () -> handler.events.contains("persisted"));
        // All three events, each exactly once, in this order: persisted comes only after complete.
        assertEquals(Arrays.asList("started", "complete", "persisted"), handler.events);
        assertEquals(before + 1, vendor.analyses().size());
        return vendor.analyses().get(before);
    }

    List<JSONObject> named(VendorServer.Analysis analysis, String name) {
        List<JSONObject> out = new ArrayList<>();
        // Only this analysis's commands with exactly this name, in the replacement's order.
        for (VendorServer.Command c : vendor.commands(analysis.id)) {
            if (c.name.equals(name)) out.add(c.body);
        }
        return out;
    }

    @Test
    public void userPropertiesReachTheReplacementAndARefusedOneIsSentAgain() {
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        String user = api.getUserId();
        // Only the first user-property request is refused; all four values must still end up
        // stored.
        vendor.refuseNext("/user-property", 503);
        api.setEmail("ann@example.org");
        api.setName("Ann", "Lee");
        api.setUsername("SwiftOtter12");
        Map<String, String> expected = new HashMap<>();
        expected.put("email", "ann@example.org");
        expected.put("firstName", "Ann");
        expected.put("lastName", "Lee");
        expected.put("username", "SwiftOtter12");
        pass("the user properties", () -> vendor.userProperties(user).equals(expected));
        // The refused request counts as a hit too, so the total includes one resend.
        assertEquals(4, vendor.hits("/user-property"));
    }

    @Test
    public void trackEventReachesTheReplacementAndIsSentAgainWhenRefused() {
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        // The first event is refused while carrying status 200, yet it is still sent once more: 2
        // hits and one stored event.
        vendor.refuseNext("/user-event", 200);
        api.trackEvent("details-click");
        pass("the event", () -> vendor.events(api.getUserId()).size() == 1);
        assertEquals("details-click", vendor.events(api.getUserId()).get(0));
        assertEquals(2, vendor.hits("/user-event"));
    }

    @Test
    public void wifiPasswordDetailsCarryItsSpecialCharactersAndLengthOnly() throws Exception {
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        // Example: "ab#1 é#Z9" is 9 characters; its special characters are '#', ' ' and 'é', and
        // the repeated '#' is reported once.
        api.checkWiFiPasswordForSpecialCharacters("ab#1 \u00e9#Z9");
        pass("the password details", () -> vendor.wifiPasswordDetails(api.getUserId()).size() == 1);
        JSONObject details = vendor.wifiPasswordDetails(api.getUserId()).get(0);
        assertEquals(9, details.getInt("wifiPasswordLength"));
        JSONArray special = details.getJSONArray("wifiPasswordSpecialCharacters");
        assertEquals(3, special.length());
        assertEquals(new HashSet<>(Arrays.asList("#", " ", "\u00e9")),
                new HashSet<>(Arrays.asList(special.getString(0), special.getString(1), special.getString(2))));
    }

    @Test
    public void customIpsAndStatusObjectsGoToTheNextAnalysis() throws Exception {
        // Backlog 5 on a free loopback port; the analysis's TCP identification must connect here.
        try (ServerSocket device = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            vendor.setConfig(config(2).put("tcpDeviceIdentificationPorts",
                    new JSONArray().put(new JSONObject().put("port", device.getLocalPort()).put("label", "probe"))));
            GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
            api.addCustomIp("127.0.0.1");
            api.addStatusObject("firmware", "1.2.3");
            // An empty value for the same path is added after "1.2.3", yet "1.2.3" is still the
            // first status result.
            api.addStatusObject("firmware", "");

            VendorServer.Analysis first = analyse(api);
            // Set before accept, so a connection that never comes fails after 5 s instead of
            // blocking the test.
            device.setSoTimeout(5000);
            device.accept().close(); // the ping task's TCP identification reached the custom IP
            JSONObject ping = named(first, "local-device-ping-blaster-result").get(0);
            assertEquals("127.0.0.1", ping.getString("local-device-ping-blaster-target"));
            JSONObject status = named(first, "status-object-result").get(0);
            assertEquals("custom", status.getString("status-object-result-name"));
            assertEquals("firmware", status.getString("status-object-result-path"));
            assertEquals("1.2.3", status.getString("status-object-result-body"));
            pass("the identification result", () -> vendor.commandsNamed("tcp-device-identification-result").size() == 1);
            assertEquals("probe", vendor.commandsNamed("tcp-device-identification-result").get(0).body
                    .getString("tcp-device-identification-result-identifier"));

            // The custom IPs served that run only; the status objects stay until cleared.
            api.clearStatusObjects();
            VendorServer.Analysis second = analyse(api);
            // No ping result here: the custom IP served the first run only.
            assertEquals(0, named(second, "local-device-ping-blaster-result").size());
            assertEquals(0, named(second, "status-object-result").size());
            int done = 0;
            for (JSONObject state : named(second, "task-state-result")) {
                if (state.getString("task-state-result-state").equals("done")) done++;
            }
            // The two enabled tasks still end as done, with no IP to ping and no status objects.
            assertEquals(2, done);
        }
    }

    @Test
    public void selfHelpUrlOpensThePageOfTheLastAnalysis() throws Exception {
        vendor.setConfig(config(2));
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        // null until an analysis has run.
        assertNull(api.getSelfHelpUrl());
        VendorServer.Analysis analysis = analyse(api);

        // The URL leads to the replacement, whose page names the analysis and the client.
        HttpURLConnection page = (HttpURLConnection) new URL(api.getSelfHelpUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Analysis " + analysis.id) && html.contains("Client: " + api.getUserId()));
        }
    }

    @Test
    public void userIdIsTheClientRegisteredOncePerApiKey() {
        ClientIdStore store = new ClientIdStore(app);
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        // The same key returns the same cached instance.
        assertSame(api, GarnoLixApi.getInstance(app, "key-1"));
        pass("the client registered", () -> store.isClientCreated("key-1"));
        assertEquals("key-1", vendor.clients().get(api.getUserId()));

        vendor.refuseNext("/create-client", 503);
        GarnoLixApi.getInstance(app, "key-2");
        pass("the second key registered after a refusal", () -> store.isClientCreated("key-2"));
        // 3 hits: key-1's registration, key-2's refused request and its resend.
        assertEquals(3, vendor.hits("/create-client"));

        // Another instance for a registered key keeps the id and does not register again. A
        // caller's own id replaces the stored one, for later instances too.
        assertEquals(api.getUserId(), GarnoLixApi.getInstance(new ContextWrapper(app), "key-1").getUserId());
        UUID own = UUID.randomUUID();
        assertEquals(own.toString(), GarnoLixApi.getInstance(app, "key-3", own).getUserId());
        pass("the third key registered", () -> store.isClientCreated("key-3"));
        // key-3 brings the count to 4; asking for key-1 again added no hit.
        assertEquals(4, vendor.hits("/create-client"));
        assertEquals("key-3", vendor.clients().get(own.toString()));
        // key-4 takes the id given for key-3, not a new one.
        assertEquals(own.toString(), GarnoLixApi.getInstance(new ContextWrapper(app), "key-4").getUserId());

        // The cache keeps no context reachable that its caller has let go of (the crash reporter
        // keeps the latest instance's, so one more is made).
        Context context = new ContextWrapper(app);
        WeakReference<Context> dropped = new WeakReference<>(context);
        GarnoLixApi.getInstance(context, "key-1");
        GarnoLixApi.getInstance(app, "key-5");
        // Drops the test's only strong reference to this context.
        context = null;
        // gc is requested on every turn, because a single request is not certain to collect.
        pass("the dropped context collected", () -> {
            System.gc();
            return dropped.get() == null;
        });
    }

    @Test
    public void aConnectStartedFromAFailedConnectsCallbackIsAnswered() throws Exception {
        // A one-element array, so the handler sees a list swapped in later.
        String[] servers = {"[]"};
        HttpServer lists = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lists.createContext("/server-list", ex -> {
            // Serves whatever list servers[0] holds when the request arrives.
            byte[] reply = ("{\"serverList\":" + servers[0] + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        lists.start();
        try {
            HttpApi http = new HttpApi(app, "http://127.0.0.1:" + lists.getAddress().getPort(), "key-1");
            BaseClient client = new BaseClient(app, new ClientIdStore(app), http, "key-1", UUID.randomUUID(), "test");
            List<Boolean> heard = new ArrayList<>();
            GarnoLixCallback<Boolean> again = new GarnoLixCallback<Boolean>() {
                @Override
                public void onResponse(Boolean connected) {
                    heard.add(connected);
                    // Odd-numbered answers connect again and even-numbered ones stop, so each
                    // connect from the test brings exactly two answers.
                    if (heard.size() % 2 == 1) client.connect(this);
                }
            };
            // A disconnect while the server list is pending fails the first connect, an empty
            // server list the third, a server that does not answer the fifth. Each one's callback
            // connects again.
            client.connect(again);
            client.disconnect();
            pass("the second connect answered", () -> heard.size() == 2);
            client.connect(again);
            pass("the fourth connect answered", () -> heard.size() == 4);
            int closed;
            // Opened and closed at once to get a port with nothing listening.
            try (ServerSocket gone = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
                closed = gone.getLocalPort();
            }
            servers[0] = new JSONArray().put(new JSONObject().put("hostname", "127.0.0.1").put("ip", "127.0.0.1")
                    .put("port", closed).put("isSecure", false)).toString();
            client.connect(again);
            pass("the sixth connect answered", () -> heard.size() == 6);
            // All six fail; none of the three setups leads to a connection.
            assertEquals(Arrays.asList(false, false, false, false, false, false), heard);
        } finally {
            lists.stop(0);
        }
    }

    @Test
    public void destroyEndsTheRunningAnalysis() throws Exception {
        // 50 pings keep the ping task running, so destroy lands while it is busy.
        vendor.setConfig(config(50));
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        api.addCustomIp("127.0.0.1");
        Recorder handler = new Recorder();
        api.runAnalysis(handler);
        pass("the ping task to start", () -> {
            for (VendorServer.Command c : vendor.commandsNamed("task-state-result")) {
                if (c.body.optString("task-state-result-name").equals("LocalDevicePingBlasterTask")) return true;
            }
            return false;
        });

        api.destroy();
        // Checked right after destroy: complete is reported before destroy returns, and persisted
        // only later.
        assertEquals(Arrays.asList("started", "complete"), handler.events);
        pass("the data persisted", () -> handler.events.contains("persisted"));
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        // The analysis records an explicit termination and is still marked complete.
        assertEquals("explicitly-terminated", named(analysis, "analysis-terminated").get(0).getString("analysis-terminated-reason"));
        assertTrue(analysis.complete);
        // The ping thread runs on to its end, and its result still goes out under the analysis.
        pass("the ping to end", () -> named(analysis, "local-device-ping-blaster-result").size() == 1);
    }
}
