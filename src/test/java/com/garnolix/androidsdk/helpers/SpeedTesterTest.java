package com.garnolix.androidsdk.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import local.SpeedTestServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules the speed test rests on: the choice of server by its pings, and the throughput steps. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTesterTest {

    @Test
    public void serverIsChosenByItsShortestPingGapThenItsMeanGap() {
        // Gaps of 30 ms each; the mean and the shortest gap are both 30.
        SpeedTester.Server steady = pinged("HELLO 2.6 (2.6.3)", 100, 130, 160, 190, 220, 250);
        // Gaps 10, 90, 100, 100, 100: the shortest gap of all five servers (10), though the mean
        // is 80.
        SpeedTester.Server jittery = pinged("HELLO 2.6 (2.6.3)", 100, 110, 200, 300, 400, 500);
        // Gaps of 40 ms each: steadier than jittery, but its shortest gap is longer.
        SpeedTester.Server slower = pinged("HELLO 2.6 (2.6.3)", 100, 140, 180, 220, 260, 300);
        // A 2.4 server is sent no PING at all.
        SpeedTester.Server old = pinged("HELLO 2.4 (2.4.5)");
        // Answered HELLO but never a PONG.
        SpeedTester.Server silent = pinged("HELLO 2.6 (2.6.3)");

        Recorder exchange = (Recorder) steady.socket;
        // The first PING after HELLO has an empty payload, and each later one echoes the last
        // PONG's time; the sixth PONG (250) is not echoed, because the socket is closed instead.
        assertEquals(Arrays.asList("PING ", "PING 100", "PING 130", "PING 160", "PING 190", "PING 220"), exchange.sent);
        assertTrue("closed after the sixth PONG", exchange.closed);
        // 130 - 100 = 30, the same for every pair of PONGs.
        assertEquals(30, steady.pingMillis());
        assertEquals(Arrays.asList(), ((Recorder) old.socket).sent);
        // A server never pinged ranks as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, old.pingMillis());

        // Given out of order, so the sort must do the work; old comes before silent in this list.
        List<SpeedTester.Server> servers = new ArrayList<>(Arrays.asList(old, slower, silent, steady, jittery));
        servers.sort(new ResultComparator(null));
        // jittery first on its 10 ms gap, ahead of steady's lower mean. List.sort is stable, so
        // old and silent keep their input order if the comparator ranks them equal.
        assertEquals(Arrays.asList(jittery, steady, slower, old, silent), servers);
    }

    @Test
    public void throughputIsTakenOverTimeSlicesOfTheTransfers() {
        Context context = RuntimeEnvironment.getApplication();
        // 625,000 bytes in 500 ms, twice back to back: 10 Mbps.
        SpeedTester.UploadTask first = done(new SpeedTester.UploadTask("", 625000, context), 0, 500);
        SpeedTester.UploadTask second = done(new SpeedTester.UploadTask("", 625000, context), 500, 500);
        // 1,250,000 bytes × 8 over the 1000 ms of transfers is 10 Mbps. Over the whole 1100 ms it
        // would be about 9.1, so the last 100 ms with no transfer does not count.
        SpeedTester.SpeedAnalyzer result = SpeedTester.SpeedAnalyzer.analyze(Arrays.asList(first, second), 1100, true);
        assertEquals(10, result.speedResult, 0.2);
        assertEquals(1250000, result.totalBytes);

        // Midway through a 2 s phase, with the second transfer not back yet: the idle tail is left out.
        SpeedTester.UploadTask running = new SpeedTester.UploadTask("", 625000, context);
        running.startOffset = 500;
        // running has a start but no duration yet.
        SpeedTester.SpeedAnalyzer midway = SpeedTester.SpeedAnalyzer.analyze(Arrays.asList(first, running), 2000, false);
        // Six slices, far fewer than a 2000 ms phase would give, and the rate stays near the first
        // transfer's 10 Mbps.
        assertEquals(6, midway.speeds.size());
        assertEquals(10, midway.speedResult, 1);
    }

    @Test
    public void uploadsAreSizedFromTheMeasuredRateAndThreads() throws Exception {
        SpeedTestServer local = SpeedTestServer.start(50_000_000, 0);
        try {
            CountDownLatch done = new CountDownLatch(1);
            SpeedTester tester = new SpeedTester(RuntimeEnvironment.getApplication(), 60000, new ArrayList<>(),
                    new GarnoLixCallback<SpeedTester.Server>() {
                        @Override
                        public void onResponse(SpeedTester.Server response) {
                        }
                    },
                    countDown(done));
            SpeedTester.Server server = new SpeedTester.Server();
            server.host = local.host();
            // Robolectric's clock does not move by itself, so this start stays "now" until the
            // test advances it.
            server.uploadStart = SystemClock.uptimeMillis();
            server.uploadDeadline = server.uploadStart + 5000;
            // 8 Mbps over 4 threads with 2 uploads answered: 1,000,000 B/s / 2 × (4 - 1).
            server.uploadMbps = 8;
            server.uploadThreads = 4;
            server.pendingCount = 2;
            // The step after an answered upload sizes the next one from the fields above, giving
            // the 1,500,000 asserted below.
            new RampUploadTask(tester, server, new SpeedTester.UploadTask("", 0, RuntimeEnvironment.getApplication())).start();

            // Real time, since the Robolectric clock stands still: poll for up to 60 s until the
            // server has seen two uploads.
            long end = System.currentTimeMillis() + 60000;
            while (local.uploadSizes().size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The clock stands still here, so the answered upload measures nothing: the next one
            // is held at the 50,000-byte floor. Past the deadline, the step that runUploads forces
            // ends the test (a chain step caught between its two deadline checks starts nothing).
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
            tester.uploadStep(server, 100000, null);
            assertTrue("test ended", done.await(60, TimeUnit.SECONDS));
            // The first size comes from the rate, and the second is held at the floor.
            assertEquals(Arrays.asList(1500000L, 50000L), local.uploadSizes().subList(0, 2));
        } finally {
            local.stop();
        }
    }

    @Test
    public void transfersAskForTheirSizeAndCountWhatWentOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpeedTestServer local = SpeedTestServer.start(50_000_000, 0);
        // Port 0 picks a free port, and the backlog of 1 is enough for the single upload.
        try (ServerSocket early = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SpeedTester.DownloadTask download = new SpeedTester.DownloadTask("http://" + local.host() + "/download?size=100000", context);
            CountDownLatch downloaded = new CountDownLatch(1);
            download.execute(countDown(downloaded));
            assertTrue("download done", downloaded.await(60, TimeUnit.SECONDS));
            // The payload asked for, after the reply's head.
            assertTrue(String.valueOf(download.bytesReceived), download.bytesReceived > 100000 && download.bytesReceived < 100200);

            // A server that answers at once, a second later, and then reads what still comes.
            Thread server = new Thread(() -> {
                try (Socket s = early.accept()) {
                    // The only move of the clock during the upload, so its measured duration is
                    // exactly these 1000 ms.
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    // Drains and drops whatever the client still sends, until it closes.
                    s.getInputStream().transferTo(OutputStream.nullOutputStream());
                } catch (IOException ignored) {
                }
            });
            server.start();
            SpeedTester.UploadTask upload = new SpeedTester.UploadTask("http://127.0.0.1:" + early.getLocalPort() + "/upload", 50_000_000, context);
            CountDownLatch uploaded = new CountDownLatch(1);
            upload.execute(countDown(uploaded));
            assertTrue("upload done", uploaded.await(60, TimeUnit.SECONDS));
            // Equal to the one advance made by the server thread.
            assertEquals(1000, upload.duration);
            long credited = upload.bytesAt(upload.duration);
            // The reply came before the whole 50,000,000-byte body was sent, and only what
            // actually went out is counted.
            assertTrue(String.valueOf(credited), credited < 50_000_000);
        } finally {
            local.stop();
        }
    }

    /**
     * A callback that counts the latch down once for each response.
     */
    public static <T> GarnoLixCallback<T> countDown(CountDownLatch latch) {
        return new GarnoLixCallback<T>() {
            @Override
            public void onResponse(T response) {
                latch.countDown();
            }
        };
    }

    /** A server entry that got the HELLO answer and then a PONG with each of the times. */
    private static SpeedTester.Server pinged(String hello, long... pongs) {
        SpeedTester.Server server = new SpeedTester.Server();
        Recorder socket = new Recorder();
        server.socket = socket;
        // HELLO first: it is what decides whether the PONGs that follow lead to PINGs.
        server.onMessage(hello);
        for (long t : pongs) {
            server.onMessage("PONG " + t);
        }
        return server;
    }

    private static SpeedTester.UploadTask done(SpeedTester.UploadTask task, long startOffset, long duration) {
        task.startOffset = startOffset;
        task.duration = duration;
        return task;
    }

    /** The control socket, recording what the client sends instead of sending it. */
    static class Recorder extends WebSocketClient {
        final List<String> sent = new ArrayList<>();
        boolean closed;

        Recorder() {
            super(URI.create("ws://127.0.0.1/ws"));
        }

        @Override
        public void send(String text) {
            sent.add(text);
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
