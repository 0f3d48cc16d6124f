package com.garnolix.androidsdk.helpers;

import android.os.SystemClock;
import com.garnolix.androidsdk.GarnoLixCallback;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import local.SpeedTestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SpeedProbeTest {
    @Test
    public void probe() throws Exception {
        SpeedTestServer far = SpeedTestServer.start(2_500_000, 40);
        SpeedTestServer near = SpeedTestServer.start(2_500_000, 0);
        long real0 = System.nanoTime(), fake0 = SystemClock.uptimeMillis();
        Thread clock = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                long lag = (System.nanoTime() - real0) / 1_000_000 - (SystemClock.uptimeMillis() - fake0);
                if (lag > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(lag));
                java.util.concurrent.locks.LockSupport.parkNanos(250_000);
            }
        });
        clock.setDaemon(true);
        clock.start();
        List<SpeedTester.Server> servers = new ArrayList<>();
        for (SpeedTestServer s : new SpeedTestServer[]{far, near}) {
            SpeedTester.Server e = new SpeedTester.Server();
            e.host = s.host(); e.name = s.host();
            servers.add(e);
        }
        final SpeedTester.Server[] result = new SpeedTester.Server[1];
        final boolean[] done = new boolean[1];
        long t0 = System.currentTimeMillis();
        new SpeedTester(RuntimeEnvironment.getApplication(), 11000, servers,
            new GarnoLixCallback<SpeedTester.Server>() { public void onResponse(SpeedTester.Server s) { result[0] = s; } },
            new GarnoLixCallback<Void>() { public void onResponse(Void v) { done[0] = true; } }).start();
        while (!done[0] && System.currentTimeMillis() - t0 < 30000) Thread.sleep(50);
        System.out.println("PROBE done=" + done[0] + " after " + (System.currentTimeMillis() - t0));
        if (result[0] != null) System.out.println("PROBE " + result[0] + " " + result[0].toJson());
        for (SpeedTestServer s : new SpeedTestServer[]{far, near})
            System.out.println("PROBE " + s.host() + " pings=" + s.pings() + " downloads=" + s.downloads() + " most=" + s.mostDownloadsAtOnce() + " uploads=" + s.uploadSizes());
        clock.interrupt();
        far.stop(); near.stop();
    }
}
