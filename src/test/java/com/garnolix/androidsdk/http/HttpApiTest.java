package com.garnolix.androidsdk.http;

import static com.garnolix.androidsdk.GarnoLixApiTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.AppRun;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import local.VendorServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpApi's handle-bulk queue against the vendor replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest extends AppRun {
    static final String BULK = "/analysis/handle-bulk";
    final UUID client = UUID.randomUUID();
    HttpApi http;
    int idle;

    @Before
    public void client() {
        idle = 0;
        // A fresh HttpApi for each test, so the batch size starts at 1.
        http = new HttpApi(RuntimeEnvironment.getApplication(), vendor.base(), "key-1");
        // Counts the times the queue has gone empty.
        http.setIdleCallback(new GarnoLixCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                idle++;
            }
        });
    }

    String newAnalysis() {
        String[] id = new String[1];
        http.sendAnalysis(client, UUID.randomUUID().toString(), false, false, false, false, false, new GarnoLixCallback<String>() {
            @Override
            public void onResponse(String response) {
                id[0] = response;
            }
        });
        // Waits until the vendor replacement answers with the new analysis's id.
        pass("an analysis id", () -> id[0] != null);
        return id[0];
    }

    void send(String command, String analysisId) throws JSONException {
        // The body carries the command's name, so each stored command can be traced to its send.
        http.enqueueCommand(command, client, analysisId, new JSONObject().put("n", command), null);
    }

    List<String> received(String analysisId) {
        List<String> names = new ArrayList<>();
        for (VendorServer.Command c : vendor.commands(analysisId)) names.add(c.name);
        return names;
    }

    @Test
    public void commandsOfOneAnalysisGoTogetherInGrowingBatches() throws Exception {
        String a = newAnalysis();
        String b = newAnalysis();
        send("a1", a); // sent at once, alone; the rest wait for its answer
        send("a2", a);
        send("a3", a);
        send("b1", b);
        // A command with no analysis id; it never reaches the server.
        send("none", null);
        send("a4", a);
        // Busy from the first send, and idle has not fired yet.
        assertTrue(http.isBusy());
        assertEquals(0, idle);

        pass("the queue to empty", () -> idle > 0);
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4"), received(a));
        assertEquals(Arrays.asList("b1"), received(b));
        // a1, then a2+a3 (the batch doubled), b1 (another analysis), a4 (none had no id and was dropped)
        assertEquals(4, vendor.hits(BULK));
        assertEquals(1, idle);
        assertFalse(http.isBusy());
    }

    @Test
    public void aRefusedBatchGoesBackToTheFrontInOrderWithHalfTheBatchSize() throws Exception {
        // Volley's error (503) and a reply saying success false (200) take the two requeue paths.
        for (int status : new int[] {503, 200}) {
            // A new HttpApi, so the second round starts like the first.
            client(); // batch size 1 again
            String a = newAnalysis();
            int before = vendor.hits(BULK);
            for (int i = 1; i <= 9; i++) send("a" + i, a);
            long end = System.currentTimeMillis() + WAIT_LIMIT;
            while (vendor.commands(a).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10); // a1 answered, not yet read
            vendor.refuseNext(BULK, status);

            pass("the queue to empty", () -> idle > 0);
            assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9"), received(a));
            // a1; a2+a3 refused; then a2, a3+a4, a5..a8, a9: the batch size went back to 1 and grew again
            assertEquals("after " + status, 6, vendor.hits(BULK) - before);
        }
    }

    @Test
    public void aBatchAnsweredWithoutJsonIsSentAgain() throws Exception {
        List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BULK, ex -> {
            byte[] reply;
            synchronized (bodies) {
                bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The first reply is HTML with status 200; only the second reply is JSON.
                reply = (bodies.size() == 1 ? "<html>busy</html>" : "{\"success\":true}").getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            // Pointed at the local HttpServer above, not at the vendor replacement.
            http = new HttpApi(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort(), "key-1");
            send("a1", "an-analysis");
            pass("the batch sent again", () -> { synchronized (bodies) { return bodies.size() == 2; } });
            // The batch sent again is byte for byte the first one.
            assertEquals(bodies.get(0), bodies.get(1));
            pass("the queue to go idle", () -> !http.isBusy());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void healthCheckCommandsWaitForTheSharedIdAndAreDroppedWhenItIsCleared() throws Exception {
        String a = newAnalysis();
        String b = newAnalysis();
        send("h1", "HEALTH_CHECK");
        send("h2", "HEALTH_CHECK");
        send("b1", b); // keeps its own analysis
        // Three seconds of looper time, and not even b1 has gone out: it waits behind the held
        // HEALTH_CHECK commands at the head of the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, vendor.hits(BULK));

        // The shared id lets h1 and h2 go, filed under analysis a.
        http.setAnalysisId(a);
        pass("the queue to empty", () -> idle == 1);
        assertEquals(Arrays.asList("h1", "h2"), received(a));
        assertEquals(Arrays.asList("b1"), received(b));

        // No shared id now, so h3 is held.
        http.setAnalysisId(null);
        send("h3", "HEALTH_CHECK");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still 1: h3 is neither sent nor dropped while it waits.
        assertEquals(1, idle);
        // Clearing the id with h3 waiting drops h3, and the queue goes empty.
        http.setAnalysisId(null);
        pass("the queue to empty", () -> idle == 2);
        // h1, h2 and b1; h3 was never sent.
        assertEquals(3, vendor.hits(BULK));
        assertFalse(http.isBusy());
    }
}
