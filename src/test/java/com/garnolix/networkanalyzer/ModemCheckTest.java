package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.garnolix.goti.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import local.RealtimeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The modem check: ModemCheckActivity connects the SDK's ProxyClient to the realtime server, which
 * tunnels the agent's requests to the router's page (plain and TLS) and asks for endpoint and
 * gateway tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ModemCheckTest extends AppRun {
    /**
     * The Content-Length of 25 is the byte count of "<html>router admin</html>" (6 + 12 + 7), so a
     * new body needs a new length.
     */
    static final String PAGE = "HTTP/1.0 200 OK\r\nContent-Length: 25\r\n\r\n<html>router admin</html>";
    /**
     * Every listener a test opens is added here so stopServers closes it, which also ends the
     * accept loops started in page().
     */
    final List<AutoCloseable> servers = new ArrayList<>();
    /**
     * Shared so that connect() and the Wi-Fi-back step install the same connected Wi-Fi info.
     */
    final NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ActivityController<ModemCheckActivity> controller;
    ModemCheckActivity activity;

    @After
    public void stopServers() throws Exception {
        // Closing a page server makes its blocked accept() throw, so the loop in page() sees
        // isClosed() and ends.
        for (AutoCloseable s : servers) s.close();
    }

    @Test
    public void tunnelsTheRouterPageReconnectsWaitsForWifiAndStops() throws Exception {
        int plain = page(false);
        int tls = page(true);
        connect();

        RealtimeServer.Session session = realtime.session("ProxyClient");
        assertEquals(PAGE, fetch(session, plain, false));
        assertEquals(PAGE, fetch(session, tls, true));

        // The server ends the session: the screen connects again by itself.
        session.close();
        // Both must hold: a new ProxyClient session exists and the status text reads connected
        // again.
        waitFor("the reconnection", WAIT_LIMIT, () -> realtime.session("ProxyClient") != null && connected());
        // Captured now so the Wi-Fi loss below can be checked against this session closing.
        RealtimeServer.Session second = realtime.session("ProxyClient");

        // Wi-Fi lost: the screen waits for it and drops the proxy; Wi-Fi back: it connects again.
        cm().setActiveNetworkInfo(null);
        // The screen learns of the change through this broadcast, sent by hand after the shadow's
        // network info is replaced.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the Wi-Fi wait", WAIT_LIMIT, () -> activity.waitingForWifiView.getVisibility() == View.VISIBLE && !second.isOpen());
        // The same Wi-Fi info as at the start, so the screen sees the network it lost come back.
        cm().setActiveNetworkInfo(wifiInfo);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the new proxy connection", WAIT_LIMIT, this::connected);
        assertEquals(View.GONE, activity.waitingForWifiView.getVisibility());
        RealtimeServer.Session again = realtime.session("ProxyClient");

        // Left for another app: the check ends and lets the screen sleep; back on it, it runs again.
        controller.pause().stop();
        waitFor("the proxy dropped", WAIT_LIMIT, () -> !again.isOpen() && activity.doneLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.wakeLock.isHeld());
        controller.restart().resume();
        waitFor("the check again", WAIT_LIMIT, () -> realtime.session("ProxyClient") != null);
        assertTrue(activity.wakeLock.isHeld() && activity.checkLayout.getVisibility() == View.VISIBLE);
        // Taken only after a session reappears, so the cancel below is checked against the resumed
        // one.
        RealtimeServer.Session resumed = realtime.session("ProxyClient");

        activity.findViewById(R.id.modem_check_cancel_connection_button).performClick();
        waitFor("the done screen", WAIT_LIMIT, () -> activity.doneLayout.getVisibility() == View.VISIBLE && !resumed.isOpen());
        assertFalse(activity.wakeLock.isHeld());
        activity.findViewById(R.id.start_over_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endpointAndGatewayTestsReportWhatAnswers() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // Bound to get a free port, then closed, so nothing listens on closedPort when the
        // endpoint test probes it.
        ServerSocket gone = new ServerSocket(0, 1, loopback);
        int closedPort = gone.getLocalPort();
        gone.close();
        int open = page(false);
        // The router, the Wi-Fi DHCP gateway, answers on 8080 only, at the first 127.0.0.x from 12 on that no
        // other build on this machine holds.
        int last = 12;
        ServerSocket router;
        while (true) {
            try {
                // Nothing ever accepts here. The listener only has to be present for the gateway
                // test to find the port answering.
                router = new ServerSocket(8080, 1, InetAddress.getByName("127.0.0." + last));
                break;
            } catch (BindException e) {
                // Another process holds 8080 on this address, so the next 127.0.0.x is tried.
                last++;
            }
        }
        servers.add(router);
        String gateway = "127.0.0." + last;
        // connect() comes first because it sets activity, whose WifiManager receives the DhcpInfo
        // below.
        connect();
        DhcpInfo dhcp = new DhcpInfo();
        // With last = 12 this is 0x0C00007F: 127 in the low byte, 12 in the high byte, read as
        // 127.0.0.12.
        dhcp.gateway = 127 | last << 24; // in the DhcpInfo byte order
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        realtime.send("ProxyClient", "test-endpoint", "127.0.0.1", closedPort, false);
        realtime.send("ProxyClient", "test-endpoint", "127.0.0.1", open, true);
        realtime.send("ProxyClient", "test-default-gateway");
        // Events are matched on their toString form, so the expected strings must follow its JSON
        // array layout exactly.
        waitFor("the endpoint and gateway results", WAIT_LIMIT, () ->
                events().contains("endpoint-available [\"127.0.0.1\"," + open + ",true]")
                        && events().contains("default-gateway-available [\"" + gateway + "\",8080,false]"));
        // The commas around the port keep it from matching inside another number, such as the open
        // port.
        assertFalse(events().toString(), events().toString().contains("," + closedPort + ","));
    }

    /**
     * A fresh copy of the events as strings, taken at each call, so repeated polls see new ones.
     */
    List<String> events() {
        List<String> out = new ArrayList<>();
        for (RealtimeServer.Event e : realtime.events("ProxyClient")) out.add(e.toString());
        return out;
    }

    ShadowConnectivityManager cm() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    boolean connected() {
        // Compared with the string resource, so the check follows the connected label however it
        // is worded.
        return activity.statusText.getText().toString().equals(activity.getString(R.string.modem_status_connected));
    }

    /** Puts the phone on Wi-Fi, starts the modem check and waits until it shows connected. */
    void connect() {
        // An API key is stored before the screen is built, as onboarding leaves it.
        new AppPreferences(RuntimeEnvironment.getApplication()).setApiKey("key-1");
        Network wifi = ShadowNetwork.newInstance(1);
        // The default networks are removed so the Wi-Fi network added next is the only one
        // reported.
        cm().clearAllNetworks();
        cm().addNetwork(wifi, wifiInfo);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        cm().setNetworkCapabilities(wifi, caps);
        cm().setActiveNetworkInfo(wifiInfo);

        // setup() runs create, start and resume, so the check is already under way on return.
        controller = Robolectric.buildActivity(ModemCheckActivity.class).setup();
        activity = controller.get();
        waitFor("the proxy connection", WAIT_LIMIT, this::connected);
    }

    /** The router's page on loopback, over HTTP or TLS with a self-signed key made here. */
    int page(boolean secure) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket server = secure ? selfSigned().getServerSocketFactory().createServerSocket(0, 5, loopback)
                : new ServerSocket(0, 5, loopback);
        servers.add(server);
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                // One connection at a time. Try-with-resources closes the socket after the page is
                // written, and that close ends the response.
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    // A client that closes before the blank line makes readLine return null. The
                    // exception that follows is caught below.
                    while (!in.readLine().isEmpty()) {
                        // The request head.
                    }
                    s.getOutputStream().write(PAGE.getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    // Closed, or a probe that sent nothing.
                }
            }
        });
        // A daemon thread, so a loop still blocked in accept() never keeps the test JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("router", ".p12");
        // keytool will not create a keystore in the empty file createTempFile leaves, so only a
        // fresh path is handed to it.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
                "-alias", "router", "-keyalg", "EC", "-dname", "CN=router", "-validity", "2").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A nonzero exit means no keystore was written, and loading it below would fail less
        // clearly.
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        // The key is now held in ks, so the file is not needed for the handshake.
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        // The default provider: Conscrypt under Robolectric, beside which SunJSSE's server cannot start.
        SSLContext context = SSLContext.getInstance("TLS");
        // No trust managers or random source are given, so the defaults apply. A server that asks
        // no client certificate needs none.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Asks the agent, through the tunnel, for the page at 127.0.0.1:port; the answer comes back the same way. */
    String fetch(RealtimeServer.Session session, int port, boolean secure) {
        // A fresh id per fetch, so data from an earlier stream cannot be counted in this answer.
        UUID id = UUID.randomUUID();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        AtomicBoolean ended = new AtomicBoolean();
        // This replaces any earlier listener. Every non-data message for this id is taken as the
        // end of the stream.
        realtime.setStreamListener((s, type, socketId, data) -> {
            if (socketId.equals(id)) {
                if (type == RealtimeServer.STREAM_DATA) answer.write(data, 0, data.length);
                else ended.set(true);
            }
        });
        session.openStream(id, "127.0.0.1", port, secure);
        session.streamData(id, "GET / HTTP/1.0\r\nHost: router\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        // The end arrives after the page server closes its socket, so the whole page is in answer
        // by then.
        waitFor("the page through the tunnel", WAIT_LIMIT, ended::get);
        return answer.toString();
    }
}
