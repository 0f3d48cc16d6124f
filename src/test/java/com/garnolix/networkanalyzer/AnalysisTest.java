package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixApi;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import local.RealtimeServer;
import local.VendorServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** The network analysis, full and quick, over the realtime session; its rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends AppRun {
    Application app;
    WifiManager wifi;

    /** The phone on Wi-Fi "HomeNet", DHCP address 127.0.0.2 with gateway 127.0.0.1; location on. */
    @Before
    public void phoneOnWifi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = onWifi(app, Manifest.permission.ACCESS_COARSE_LOCATION);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the first octet in the lowest byte: 127 | 2 << 24 is 0x0200007F, which
        // reads as 127.0.0.2.
        dhcp.ipAddress = 127 | 2 << 24;
        dhcp.gateway = 127 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        joinWifi("HomeNet");
        // The session's tests against the realtime server's listeners; waits short enough for a test.
        vendor.config().put("maxScanTimeMillis", 90000).put("identifyEnabled", true)
                .put("tcpPortCheckEnabled", true).put("tcpPortCheckPorts", new JSONArray().put(realtime.tcpTestPort()))
                .put("udpPortCheckEnabled", true).put("udpPortCheckPorts", new JSONArray().put(realtime.udpTestPort()))
                .put("udpSessionTimeoutEnabled", true).put("udpSessionTimeoutMaxTimeoutMillis", 2000)
                .put("wifiInformationTaskTimeoutMillis", 1000).put("wifiInformationTaskScanDelayMillis", 100)
                .put("pingBlasterTaskMaxMillis", 2000).put("pingBlasterTaskMaxPings", 5);
    }

    void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void fullAnalysisFromScanToTheFinishedSlide() throws Exception {
        AppPreferences preferences = new AppPreferences(app);
        // Set before the splash activity starts, which reads them when it runs.
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        preferences.setEulaAccepted(true);
        // The app's flags, in the config it fetches: Scan on the intercept slide, then the speed test slide.
        vendor.config().put("enableCameraOption", true).put("displaySpeedTest", true).put("selfHelpEnabled", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the client config", WAIT_LIMIT, () -> preferences.getClientConfig() != null);
        // Fails unless the splash activity started MainActivity.
        MainActivity main = next(splash, MainActivity.class);
        waitFor("the intercept slide", WAIT_LIMIT, () -> on(main, main.interceptSlide));
        main.interceptSlide.scanButton.performClick();
        waitFor("the analysis intro slide", WAIT_LIMIT, () -> on(main, main.analysisIntroSlide));
        main.analysisIntroSlide.nextButton.performClick();
        waitFor("the confirmation", WAIT_LIMIT, () -> main.phoneLocationDialog.getDialog() != null);
        // Answering yes to the phone location question starts the analysis.
        main.phoneLocationDialog.getDialog().findViewById(com.garnolix.goti.R.id.btn_phone_location_confirmed_yes).performClick();

        // waitInTime moves the looper clock, so the timed progress updates come due.
        waitInTime("progress on the first step", WAIT_LIMIT, () -> on(main, main.analysisSlide)
                && main.analysisSlide.step1Progress.getProgress() > 0 && main.analysisSlide.step4Progress.getProgress() == 0);
        // The wake lock is held while the analysis runs and is let go once it is over (checked
        // below).
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Longer than WAIT_LIMIT, as the config lets a full scan take up to 90,000 ms.
        waitInTime("the speed test slide", 120000, () -> on(main, main.speedtestSlide));
        assertEquals(100, main.analysisSlide.step4Progress.getProgress());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        main.speedtestSlide.startOverButton.performClick();
        waitFor("the finished slide", WAIT_LIMIT, () -> on(main, main.finishedSlide));
        main.finishedSlide.startOverButton.performClick();
        waitFor("the intercept slide again", WAIT_LIMIT, () -> on(main, main.interceptSlide));

        // Every enabled task's result reached the replacement, none cut off by the time limit.
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        assertTrue(analysis.complete);
        List<String> names = names(vendor.commands(analysis.id));
        for (String result : new String[] {"dns-result", "dns-query-result", "traceroute-result", "network-map-traceroute-result",
                "wifi-information-result", "ping-blaster-result", "tcp-port-check-result", "udp-port-check-result", "udp-session-timeout-result"}) {
            assertTrue(result + " in " + names, names.contains(result));
        }
        // The run was not cut short.
        assertFalse(names.contains("analysis-terminated"));
        assertTrue(body(analysis, "tcp-port-check-result").getBoolean("tcp-port-check-result-can-communicate"));
        assertTrue(body(analysis, "udp-port-check-result").getBoolean("udp-port-check-result-can-communicate"));
        assertTrue(body(analysis, "udp-session-timeout-result").getBoolean("udp-session-timeout-can-communicate"));
        // The realtime session: a full scan's init, identify under the server's analysis id, finish-analysis, closed.
        RealtimeServer.Session session = realtime.sessions().get(0);
        assertFalse(session.connectionInfo().getBoolean("isQuickScan"));
        List<String> events = names(session.events());
        // identify's first argument is the analysis id the vendor replacement handed out.
        assertEquals(analysis.id, session.events().get(events.indexOf("identify")).args.getString(0));
        assertEquals("finish-analysis", events.get(events.size() - 1));
        // The client's session is gone once the run ends.
        assertNull(realtime.session("RealtimeClient"));
    }

    @Test
    public void quickAnalysisLeavesOutTheSessionTimeoutTestAndOffersTheSelfHelpPage() throws Exception {
        vendor.config().put("selfHelpEnabled", true);
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        Recorder handler = new Recorder();
        api.runQuickAnalysis(handler);
        // Same 120,000 ms limit as the full analysis; persisted is the last event awaited.
        waitInTime("the data persisted", 120000, () -> handler.events.contains("persisted"));

        assertEquals("started", handler.events.get(0));
        assertTrue(handler.events.indexOf("progress") < handler.events.indexOf("complete"));
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        assertTrue(analysis.complete);
        List<String> names = names(vendor.commands(analysis.id));
        assertTrue(names.toString(), names.contains("tcp-port-check-result") && names.contains("dns-result"));
        // Left out by the quick scan, though the config from the setup enables it.
        assertFalse(names.contains("udp-session-timeout-result"));
        assertTrue(realtime.sessions().get(0).connectionInfo().getBoolean("isQuickScan"));
        String selfHelp = api.getSelfHelpUrl();
        // The self-help link is built on the vendor base and names this analysis.
        assertTrue(selfHelp, selfHelp.startsWith(vendor.base() + "/self-help?") && selfHelp.contains("analysisId=" + analysis.id));
        try (InputStream page = new URL(selfHelp).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Status: complete"));
        }
    }

    /**
     * A run that cannot finish (the realtime server refuses to open the TCP port): a second start
     * is refused, a change of Wi-Fi aborts the round, which is tried again as the session had
     * connected, and the time limit of the config fetched again ends the run, its data persisted
     * and the wake lock let go.
     */
    @Test
    public void alreadyRunningWifiChangeRetryAndTimeout() throws Exception {
        // Every request to open the TCP port is refused, so the port check can never finish.
        realtime.answer("open-tcp-port-for-test", args -> Collections.singletonList("port in use"));
        // Limits of 60,000 ms keep this round going long enough for the Wi-Fi change to come
        // first.
        vendor.config().put("maxScanTimeMillis", 60000).put("tcpPortCheckMaxMillis", 60000)
                .put("udpPortCheckEnabled", false).put("udpSessionTimeoutEnabled", false);
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        Recorder handler = new Recorder();
        api.runAnalysis(handler);
        waitInTime("the TCP port test", WAIT_LIMIT, () -> names(realtime.events("RealtimeClient")).contains("open-tcp-port-for-test"));
        Recorder second = new Recorder();
        api.runAnalysis(second);
        // The second handler hears only already-running, and the first run carries on.
        assertEquals(Collections.singletonList("already-running"), second.events);

        joinWifi("OtherNet");
        // The new SSID alone is not seen until this broadcast.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        waitInTime("the round aborted", WAIT_LIMIT, () -> names(vendor.commands(vendor.analyses().get(0).id)).contains("analysis-terminated"));
        assertEquals("wifi-lost", body(vendor.analyses().get(0), "analysis-terminated").getString("analysis-terminated-reason"));
        // Read by the retry, which fetches the config again: that round then ends on a 2000 ms
        // limit.
        vendor.config().put("maxScanTimeMillis", 2000);
        waitInTime("the retry", WAIT_LIMIT, () -> vendor.analyses().size() == 2);
        // An aborted round does not report complete.
        assertFalse(handler.events.contains("complete"));

        waitInTime("the time limit", WAIT_LIMIT, () -> handler.events.contains("persisted"));
        assertEquals("timeout", body(vendor.analyses().get(1), "analysis-terminated").getString("analysis-terminated-reason"));
        assertTrue(handler.events.indexOf("complete") < handler.events.indexOf("persisted"));
        // The retry does not start the run over for the handler.
        assertEquals(1, Collections.frequency(handler.events, "started"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** No connection, and a server that refuses the config three times: both end as no internet, with no analysis. */
    @Test
    public void noInternetAndTheServerRefusing() throws Exception {
        GarnoLixApi api = GarnoLixApi.getInstance(app, "key-1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo onWifi = cm.getActiveNetworkInfo();
        // No active network: the run stops before asking for the config.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        api.runAnalysis(offline);
        waitInTime("no internet", WAIT_LIMIT, () -> offline.events.contains("no-internet"));
        assertEquals(0, vendor.hits("/config"));

        shadowOf(cm).setActiveNetworkInfo(onWifi);
        for (int i = 0; i < 3; i++) {
            // One refusal per attempt: three attempts, then no-internet.
            vendor.refuseNext("/config", 503);
        }
        Recorder refused = new Recorder();
        api.runAnalysis(refused);
        waitInTime("no internet", WAIT_LIMIT, () -> refused.events.contains("no-internet"));
        assertEquals(Collections.singletonList("no-internet"), refused.events);
        assertEquals(3, vendor.hits("/config"));
        assertTrue(vendor.analyses().isEmpty());
    }

    static boolean on(MainActivity main, androidx.fragment.app.Fragment slide) {
        // A slide counts as shown only when it is the pager's current page.
        return main.pager.getCurrentItem() == main.indexOfSlide(slide);
    }

    static List<String> names(List<?> commandsOrEvents) {
        List<String> names = new ArrayList<>();
        for (Object o : commandsOrEvents) {
            // Only commands and realtime events are accepted; anything else fails the cast.
            names.add(o instanceof VendorServer.Command ? ((VendorServer.Command) o).name : ((RealtimeServer.Event) o).name);
        }
        return names;
    }

    JSONObject body(VendorServer.Analysis analysis, String command) {
        List<VendorServer.Command> commands = vendor.commands(analysis.id);
        // The first command with that name. If none was received, indexOf gives -1 and get throws.
        return commands.get(names(commands).indexOf(command)).body;
    }

    /** The analysis events, in order. */
    static class Recorder extends GarnoLixAnalysisHandler.NoOpAnalysisHandler {
        final List<String> events = new ArrayList<>();

        @Override public void onAnalysisStarted() { events.add("started"); }
        @Override public void onAnalysisProgress(float progress, int seconds) { events.add("progress"); }
        @Override public void onAnalysisComplete() { events.add("complete"); }
        @Override public void onDataPersisted() { events.add("persisted"); }
        @Override public void onErrorNoInternetConnection() { events.add("no-internet"); }
        @Override public void onErrorAnalysisAlreadyRunning() { events.add("already-running"); }
    }
}
