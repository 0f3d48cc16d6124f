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
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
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
import org.robolectric.shadows.ShadowSystemClock;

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

    /**
     * The mDNS port of this run (JmDNS reads net.mdns.port once): a free one of its own, as every
     * build on this machine has its mDNS on lo, and one run's services and queries would otherwise
     * reach another's JmDNS.
     */
    static final String MDNS_PORT = freeUdpPort();

    /**
     * Port 0 lets the system pick a free port, and the socket is closed on return so JmDNS can
     * bind it. Held in a static field, so every test in this JVM uses the same port.
     */
    static String freeUdpPort() {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return String.valueOf(socket.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected VendorServer vendor;
    /** The realtime server that the vendor replacement's server list names. */
    protected RealtimeServer realtime;

    @Before
    public void startVendor() {
        vendor = VendorServer.start();
        realtime = RealtimeServer.start();
        // The server list then names the local realtime server.
        vendor.setRealtimeServer(realtime.host(), realtime.port(), false);
        // Set before each test and cleared in stopVendor, so no test reaches another test's
        // servers.
        System.setProperty("garnolix.api", vendor.base());
        // The vendor's port becomes the ping blaster target.
        System.setProperty("garnolix.healthCheckConfig", healthCheckConfig(java.net.URI.create(vendor.base()).getPort()));
        // JmDNS (the SDK's mDNS) binds where net.mdns.interface says, else to the first real interface,
        // and to the port net.mdns.port says, else 5353.
        System.setProperty("net.mdns.interface", "127.0.0.1");
        System.setProperty("net.mdns.port", MDNS_PORT);
        // UDP broadcast discovery sends to this address (the limited broadcast 255.255.255.255 leaves by the default route).
        System.setProperty("garnolix.broadcastAddress", "127.255.255.255");
    }

    @After
    public void stopVendor() {
        vendor.stop();
        realtime.stop();
        // Clears every property that startVendor set.
        System.clearProperty("garnolix.api");
        System.clearProperty("garnolix.healthCheckConfig");
        System.clearProperty("net.mdns.interface");
        System.clearProperty("net.mdns.port");
        System.clearProperty("garnolix.broadcastAddress");
    }

    /**
     * The health check's extra config (the garnolix.healthCheckConfig setting): the outside targets of the
     * SDK's own health-check config put on this machine, and its waits shortened. Its LAN targets (SSDP,
     * mDNS, ARP sweep, router) follow the phone's Wi-Fi address and gateway, which tests set to loopback.
     */
    static String healthCheckConfig(int vendorPort) {
        // The ping blaster is aimed at the vendor replacement, a port that answers on this
        // machine.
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
        // The network provider enabled stands for location being on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Connected Wi-Fi as the active network; tests that need no connection set it to null
        // afterwards.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The limit of a wait for something that comes by itself. A loaded machine can take many times
     * the usual time, and a wait ends as soon as its condition holds, so the limit is generous.
     */
    protected static final long WAIT_LIMIT = 60000;

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    protected static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // The condition is tested first, so one that already holds returns without running the
            // looper.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs only the tasks already due; the looper clock is not moved.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                // A real pause, so background threads and servers get time to reply.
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
            // Moves the looper clock by the real time since the last turn: a 20 ms sleep plus 5 ms
            // of work moves it 25 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric's SystemClock stands still unless moved; SpeedTester times its phases by it,
     * against real sleeps and real transfers, and waits forever for a phase's end that the clock
     * has not reached. waitInTime moves it only between its turns, which a loaded machine can space
     * far apart; this thread keeps it within a fraction of a millisecond of real time until
     * interrupted (wait with waitFor meanwhile, which leaves the clock alone).
     */
    protected static Thread keepClockWithRealTime() {
        long realStart = System.nanoTime();
        long clockStart = SystemClock.uptimeMillis();
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                // Real milliseconds minus clock milliseconds: with 1000 ms real and 990 ms on the
                // clock, it advances 10. The clock is never moved back.
                long behind = (System.nanoTime() - realStart) / 1_000_000 - (SystemClock.uptimeMillis() - clockStart);
                if (behind > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
                // Checks every 0.25 ms.
                LockSupport.parkNanos(250_000);
            }
        }, "clock");
        // A daemon, so a test that fails before interrupting it does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Starts the activity that the given one started last, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if no activity was started or a different one was.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the views that are shown, in the order they are laid out. */
    protected static void visibleTexts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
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
