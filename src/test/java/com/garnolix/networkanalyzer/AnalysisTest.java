package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.garnolix.goti.R;

import java.util.ArrayList;
import java.util.List;

import local.VendorServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends AppRun {

    /** The phone on Wi-Fi "HomeNet" with a DHCP lease of 127.0.0.2, gateway 127.0.0.1; location on. */
    @Before
    public void phoneOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 127 | 2 << 24;
        dhcp.gateway = 127 | 1 << 24;
        dhcp.netmask = 255;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);

        // Every target on this machine, timings short enough for a test.
        vendor.config().put("maxScanTimeMillis", 40000)
                .put("identifyEnabled", true)
                .put("tcpPortCheckEnabled", true).put("tcpPortCheckPorts", new JSONArray().put(realtime.tcpTestPort()))
                .put("udpPortCheckEnabled", true).put("udpPortCheckPorts", new JSONArray().put(realtime.udpTestPort()))
                .put("udpSessionTimeoutEnabled", true).put("udpSessionTimeoutMaxTimeoutMillis", 2000)
                .put("wifiInformationTaskTimeoutMillis", 1000).put("wifiInformationTaskScanDelayMillis", 100)
                .put("pingBlasterTaskMaxMillis", 2000).put("pingBlasterTaskMaxPings", 5)
                .put("clientConfig", new JSONObject().put("enableCameraOption", true).put("displaySpeedTest", true));
    }

    @Test
    public void fullAnalysisFromScanToTheFinishedSlide() throws Exception {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        preferences.setEulaAccepted(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the client config", 10000, () -> preferences.getClientConfig() != null);
        MainActivity main = next(splash, MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("DBG cc=" + preferences.getClientConfig() + " item=" + main.pager.getCurrentItem() + " slides=" + main.getSlides() + " eula=" + preferences.hasAcceptedEula());
        waitFor("the intercept slide", 5000, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.interceptSlide));

        main.interceptSlide.scanButton.performClick();
        waitFor("the analysis intro slide", 5000, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.analysisIntroSlide));
        main.analysisIntroSlide.nextButton.performClick();
        waitFor("the confirmation", 5000, () -> main.phoneLocationDialog.getDialog() != null);
        main.phoneLocationDialog.getDialog().findViewById(R.id.btn_phone_location_confirmed_yes).performClick();

        waitInTime("the analysis slide", 10000, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.analysisSlide));
        waitInTime("progress on the steps", 10000, () -> main.analysisSlide.step1Progress.getProgress() > 0);
        waitInTime("the speed test slide", 60000, () -> main.pager.getCurrentItem() == main.indexOfSlide(main.speedtestSlide));

        VendorServer.Analysis analysis = vendor.analyses().get(0);
        for (VendorServer.Command c : analysis.commands) System.out.println("CMD " + c);
        for (Object e : realtime.events("RealtimeClient")) System.out.println("RT " + e);
    }
}
