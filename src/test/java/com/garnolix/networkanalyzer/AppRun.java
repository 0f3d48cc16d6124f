package com.garnolix.networkanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.function.BooleanSupplier;

import local.RealtimeServer;
import local.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helper: the vendor replacement with the garnolix.api setting pointed at it, the host's start (the
 * launcher activity and each activity it hands on to), and the main looper run while the app waits on its
 * servers.
 */
@Config(shadows = AppRun.ShadowWifiNetwork.class)
public abstract class AppRun {
    /**
     * Android opens a Network's URL connections through its libcore resolver (InetAddress.getAllByNameOnNet),
     * which the JVM lacks; the Wi-Fi network here is this machine's own, so its connections open as the JVM
     * opens them.
     */
    @Implements(Network.class)
    public static class ShadowWifiNetwork extends ShadowNetwork {
        @Implementation
        protected URLConnection openConnection(URL url) throws IOException {
            return url.openConnection();
        }
    }

    protected VendorServer vendor;
    /** The realtime server that the vendor replacement's server list names. */
    protected RealtimeServer realtime;

    @Before
    public void startVendor() {
        vendor = VendorServer.start();
        realtime = RealtimeServer.start();
        vendor.setRealtimeServer(realtime.host(), realtime.port(), false);
        System.setProperty("garnolix.api", vendor.base());
        System.setProperty("garnolix.healthCheckConfig", healthCheckConfig(java.net.URI.create(vendor.base()).getPort()));
        // JmDNS (the SDK's mDNS) binds where net.mdns.interface says, else to the first real interface.
        System.setProperty("net.mdns.interface", "127.0.0.1");
        // UDP broadcast discovery sends to this address (the limited broadcast 255.255.255.255 leaves by the default route).
        System.setProperty("garnolix.broadcastAddress", "127.255.255.255");
    }

    @After
    public void stopVendor() {
        vendor.stop();
        realtime.stop();
        System.clearProperty("garnolix.api");
        System.clearProperty("garnolix.healthCheckConfig");
        System.clearProperty("net.mdns.interface");
        System.clearProperty("garnolix.broadcastAddress");
    }

    /**
     * The health check's extra config (the garnolix.healthCheckConfig setting): the outside targets of the
     * SDK's own health-check config put on this machine, and its waits shortened. Its LAN targets (SSDP,
     * mDNS, ARP sweep, router) follow the phone's Wi-Fi address and gateway, which tests set to loopback.
     */
    static String healthCheckConfig(int vendorPort) {
        return "{\"maxScanTimeMillis\":3000,"
                + "\"dnsLookupList\":[{\"hostname\":\"localhost\",\"server\":\"127.0.0.1\"}],"
                + "\"dnsServerToQuery\":\"127.0.0.1\",\"dnsURLToResolve\":\"localhost\","
                + "\"pingBlasterTaskHostnameListNew\":[\"127.0.0.1:" + vendorPort + "\"],\"pingBlasterTaskMaxPings\":3,"
                + "\"tracerouteList\":[\"127.0.0.1\"],\"tracerouteCount\":1,"
                + "\"ssdpQueryTaskMaxScanTimeMillis\":500,\"ssdpQueryTaskMaxFetchTimeMillis\":500,"
                + "\"nsdDiscoveryTaskTimeoutMillis\":500,\"nsdTaskTimeoutMillis\":500,"
                + "\"wifiInformationTaskTimeoutMillis\":500,\"wifiInformationTaskScanDelayMillis\":100}";
    }

    /** The phone with these permissions, location on and a connected Wi-Fi as its active network; its WifiManager. */
    protected static WifiManager onWifi(Application app, String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    protected static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like waitFor, but the main looper's clock moves on with real time, so that delayed work
     * (timeouts, progress, retries) comes due as it would on a device.
     */
    protected static void waitInTime(String what, long timeoutMillis, BooleanSupplier condition) {
        long last = System.currentTimeMillis();
        long end = last + timeoutMillis;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the views that are shown, in the order they are laid out. */
    protected static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
