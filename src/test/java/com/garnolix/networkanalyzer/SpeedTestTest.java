package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.SpeedTester;
import com.garnolix.androidsdk.helpers.SpeedTesterTest;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.intercept.SpeedtestFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import local.SpeedTestServer;
import local.VendorServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest extends AppRun {
    private SpeedTestServer far;
    private Thread clock;

    /**
     * The phone on Wi-Fi with location on; the analysis config runs the speed test only, for 12 s
     * (download and upload get about 6 s each), against a far server (40 ms per PONG) listed
     * before the vendor replacement's own near one.
     */
    @Before
    public void phoneOnWifiWithTwoSpeedTestServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = onWifi(app, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 127 | 2 << 24;
        dhcp.gateway = 127 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);

        // 2,500,000 bytes per second per connection, with 40 ms added to each PONG.
        far = SpeedTestServer.start(2_500_000, 40);
        JSONObject config = vendor.config();
        // Every other task is off, so the analysis goes from the intro straight to the speed test.
        for (String task : new String[] {"dnsLookupEnabled", "dnsQueryEnabled", "tracerouteEnabled", "mtrEnabled",
                "networkMapTracerouteEnabled", "pingBlasterEnabled", "wifiInformationEnabled"}) {
            config.put(task, false);
        }
        // The far server comes first and the vendor's own server second; the test then checks that
        // the nearer one was picked even though it is not first.
        config.put("speedTestEnabled", true).put("speedTestMaxMillis", 12000).put("maxScanTimeMillis", 90000)
                .put("speedTestServerList", new JSONArray().put(new JSONObject().put("name", "far").put("host", far.host()))
                        .put(config.getJSONArray("speedTestServerList").get(0)))
                .put("selfHelpEnabled", false).put("displaySpeedTest", true);
        // Stopped in stopServers, so it never runs on into the next test.
        clock = keepClockWithRealTime();
    }

    @After
    public void stopServers() throws InterruptedException {
        // Interrupt, then join, so the thread has ended before the servers stop.
        clock.interrupt();
        clock.join();
        far.stop();
    }

    @Test
    public void speedTestOfTheNearServerIsShownOnTheSpeedtestSlide() throws Exception {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        preferences.setEulaAccepted(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the client config", WAIT_LIMIT, () -> preferences.getClientConfig() != null);
        MainActivity main = next(splash, MainActivity.class);
        waitFor("the analysis intro slide", WAIT_LIMIT, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.analysisIntroSlide));

        main.analysisIntroSlide.nextButton.performClick();
        waitFor("the confirmation", WAIT_LIMIT, () -> main.phoneLocationDialog.getDialog() != null);
        main.phoneLocationDialog.getDialog().findViewById(R.id.btn_phone_location_confirmed_yes).performClick();
        // Longer than the 90 s maxScanTimeMillis, so a scan cut off by that limit still reaches
        // the slide.
        waitFor("the speedtest slide", 120000, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.speedtestSlide));

        SpeedtestFragment slide = main.speedtestSlide;
        assertEquals(View.VISIBLE, slide.downloadSpeedText.getVisibility());
        assertEquals(View.VISIBLE, slide.uploadSpeedText.getVisibility());
        assertEquals(View.GONE, slide.downloadFailedText.getVisibility());
        assertEquals(View.GONE, slide.uploadFailedText.getVisibility());
        JSONObject result = null;
        for (VendorServer.Command c : vendor.analyses().get(0).commands) {
            if (c.name.equals("speed-test-result")) result = c.body.getJSONObject("speed-test-result");
        }
        assertNotNull("speed-test-result sent", result);
        assertEquals(vendor.speedTest().host(), result.getString("server"));
        // No download went to the far server, so choosing a server did not start a transfer to it.
        assertEquals(0, far.downloads());
        // The near server paces each connection at 2.5 MB/s, 20 Mbps: 4 to 6 connections at once.
        double down = Double.parseDouble(slide.downloadSpeedText.getText().toString());
        double up = Double.parseDouble(slide.uploadSpeedText.getText().toString());
        // The slide shows the reported value rounded to two places: 54.567 shows as 54.57.
        assertEquals(Math.round(result.getDouble("down") * 100) / 100.0, down, 0);
        assertEquals(Math.round(result.getDouble("up") * 100) / 100.0, up, 0);
        // 20 Mbps per connection times 4 to 6 connections gives 80 to 120 Mbps; the bounds leave
        // room for ramping and timing.
        assertTrue("download " + down, down > 30 && down < 200);
        assertTrue("upload " + up, up > 30 && up < 200);
    }

    /** 10 s on a slow link (2 Mbps per connection): neither phase is longer than the 5 s of ramping (download 5 s, upload what is left), yet both run and the test ends. */
    @Test
    public void shortSpeedTestOnASlowLinkUploadsAndEnds() throws Exception {
        // 250,000 bytes per second is 2 Mbps per connection, with no PONG delay.
        SpeedTestServer slow = SpeedTestServer.start(250_000, 0);
        try {
            SpeedTester.Server server = new SpeedTester.Server();
            server.host = slow.host();
            CountDownLatch done = new CountDownLatch(1);
            // The chosen server is ignored; only the end callback, which counts down done, matters
            // here.
            new SpeedTester(RuntimeEnvironment.getApplication(), 10000, new ArrayList<>(Arrays.asList(server)),
                    new GarnoLixCallback<SpeedTester.Server>() {
                        @Override
                        public void onResponse(SpeedTester.Server response) {
                        }
                    },
                    SpeedTesterTest.countDown(done)).start();
            assertTrue("speed test ended", done.await(WAIT_LIMIT, TimeUnit.MILLISECONDS));
            assertTrue("downloads " + slow.downloads(), slow.downloads() > 0);
            assertFalse("uploads", slow.uploadSizes().isEmpty());
        } finally {
            slow.stop();
        }
    }
}
