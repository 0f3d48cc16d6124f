/*
 * Runs a network throughput test on its own thread: it takes servers from the caller or fetches a
 * list over HTTP, pings up to ten of them over WebSocket, sorts the list and tests the first
 * entry. The download phase and then the upload phase each start four transfer threads, add more
 * every 250 ms as the measured rate grows, and keep chaining transfers until a phase deadline, the
 * overall budget or a byte cap stops them. Each transfer records its start offset and duration
 * relative to its phase start. SpeedAnalyzer sums the tasks' cumulative bytes over equal time
 * slices to derive Mbps and per-slice series. Per-server state lives on Server (task lists, thread
 * counts, deadlines, done flags), and complete() reports at most once through callback and
 * doneCallback before clearing both so that later steps stop.
 */
package com.garnolix.androidsdk.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Picks a speedtest server by ping, then measures download and upload throughput against it.
public class SpeedTester extends SafeThread {
    /**
     * Servers picked for this run, either the caller's serverQueue or a list loaded by
     * requestServers; pingAndSort reorders it in place and run() takes the head.
     */
    List<Server> activeServers;
    /**
     * Volley queue for the server-list request; run() also waits on this object's monitor after
     * queuing that request.
     */
    RequestQueue requestQueue;
    /**
     * Receives the measured server once from complete(); it is null afterwards, which makes
     * runDownloads, runUploads and downloadStep return early.
     */
    private GarnoLixCallback<Server> callback;
    private final Context context;
    /**
     * Fires after callback, or alone when no server was measured; uploadStep and complete() treat
     * null here as the test having finished.
     */
    private GarnoLixCallback<Void> doneCallback;
    /**
     * Overall budget in milliseconds, compared by isTimeUp against the uptime elapsed since
     * startTime.
     */
    private int testDuration;
    private List<Server> serverQueue;
    /**
     * Uptime in milliseconds when run() first started; 0 means not started, and it is kept across
     * the retry recursion so retries count against the same budget.
     */
    private long startTime;
    public SpeedTester(Context context, int testDuration, List<Server> serverQueue, GarnoLixCallback<Server> callback, GarnoLixCallback<Void> done) {
        requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        this.callback = callback;
        this.doneCallback = done;
        this.testDuration = testDuration;
        this.serverQueue = serverQueue;
    }

    /**
     * Opens a WebSocket to at most the first ten servers, then polls every 100 ms for up to 5 s
     * until none report isConnected, closes those sockets and sorts the whole list in place with
     * ResultComparator. Servers past the tenth are never pinged, so their pingMillis stays
     * Integer.MAX_VALUE. The same list object is returned.
     */
    private List<Server> pingAndSort(List<Server> serversToPing) {
        for (int i = 0; i < Math.min(serversToPing.size(), 10); i++) {
            // WebSocketClient.connect starts the handshake on its own thread and returns at once,
            // which is why the loop below polls.
            serversToPing.get(i).connect();
        }

        try {
            long start = SystemClock.uptimeMillis();
            while (SystemClock.uptimeMillis() - start < 5000) {
                Thread.sleep(100);
                boolean stillConnected = false;
                for (int i = 0; i < Math.min(serversToPing.size(), 10); i++) {
                    if (serversToPing.get(i).isConnected()) {
                        stillConnected = true;
                    }
                }
                // Leave as soon as none of the first ten report isConnected, instead of waiting
                // out the full 5 s.
                if (!stillConnected) break;
            }
        } catch (InterruptedException e) {
        }

        for (int i = 0; i < Math.min(serversToPing.size(), 10); i++) {
            serversToPing.get(i).closeSocket();
        }

        Collections.sort(serversToPing, new ResultComparator(this));

        return serversToPing;
    }

    /**
     * Queues an asynchronous GET for the server list; the random nocache value makes each URL
     * unique so no cached reply is reused. The response and any error go to listeners that hold
     * this tester.
     */
    private void requestServers() {
        String url = "https://beta.speedtest.net/api/js/servers?nocache=" + UUID.randomUUID().toString();

        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new HostListResponseListener(this),
                new NotifyOnErrorListener(this));

        requestQueue.add(getRequest);
    }

    /**
     * A null doneCallback means complete already ran, so later calls return at once. A non-null
     * server is re-analysed with log set, so its rates span up to the latest task end, before it
     * is passed to callback. With null, meaning time ran out before any test, only doneCallback
     * fires. Clearing both callbacks makes in-flight step methods stop.
     */
    synchronized private void complete(Server server) {
        if (doneCallback == null) return;
        if (server != null) {
            server.computeDownload(true);
            server.computeUpload(true);
            Log2.error("GKGKGK", "SpeedTester Result: " + server.toString());
            callback.onResponse(server);
        }
        doneCallback.onResponse(null);
        callback = null;
        doneCallback = null;
    }

    /**
     * Starts one upload of the given size as a new thread unless fewer than 1000 ms remain before
     * uploadDeadline. Its startOffset chains after lastTask: a previous task at offset 1200 ms
     * lasting 800 ms puts this one at 2000 ms, and with no lastTask it starts at 0.
     */
    private void addUpload(final Server server, final long bytes, final UploadTask lastTask) {
        String urlString = "http://" + server.host + "/upload?nocache=" + UUID.randomUUID().toString();

        if (server.uploadDeadline - SystemClock.uptimeMillis() < 1000) {
            return;
        }

        final UploadTask task = new UploadTask(urlString, bytes, context);
        task.ping = server.pingMillis();
        task.startOffset = lastTask == null ? 0 : lastTask.startOffset + lastTask.duration;

        // Listed before the thread starts so SpeedAnalyzer includes it in every later pass;
        // bytesAt returns 0 for it until it has a duration.
        server.uploadTasks.add(task);

        // The task hands itself to this callback when its thread finishes, whether or not the
        // transfer succeeded.
        task.execute(new NextUploadCallback(this, server, task));
    }

    /**
     * Starts one download thread for a large file, limited to the time left before
     * downloadDeadline less 500 ms. Example: 3000 ms left gives a 2500 ms limit, while 900 ms left
     * gives 400, below the 500 ms floor, so no task starts.
     */
    private void addDownload(Server server, DownloadTask lastTask) {
        String urlString = "http://" + server.host + "/download?size=250000000";

        final DownloadTask task = new DownloadTask(urlString, context);

        task.timeoutMillis = server.downloadDeadline - SystemClock.uptimeMillis() - 500;
        if (task.timeoutMillis < 500) {
            return;
        }


        // Same chaining rule as uploads: the previous task's startOffset plus its duration, or 0
        // without one.
        task.startOffset = lastTask == null ? 0 : lastTask.startOffset + lastTask.duration;

        server.downloadTasks.add(task);

        task.execute(new NextDownloadCallback(this, server, task));
    }

    /**
     * Returns an unconnected socket bound to a connected or connecting Wi-Fi network when one
     * exists on API 21 and later, so traffic goes over Wi-Fi even if another network is the
     * default. Otherwise a plain socket uses default routing.
     */
    @SuppressLint("MissingPermission")
    private static Socket createWifiSocket(Context context) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkToBind = null;
            // Takes the first matching network in the order getAllNetworks reports.
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkInfo.isConnectedOrConnecting()) {
                    networkToBind = network;
                    break;
                }
            }

            if (networkToBind != null)
                return networkToBind.getSocketFactory().createSocket();
        }
        return new Socket();
    }

    /**
     * Refreshes the download rate, then adds threads until the total reaches round(Mbps / 6),
     * capped at 6. Example: 40 Mbps rounds 6.67 to 7, capped to 6; with 4 threads running, two
     * RampDownloadTask threads start. If the target is at or below the current count nothing
     * starts, and threads are never removed here.
     */
    private void rampDownload(Server server) {
        server.computeDownload(false);

        // Zero-length placeholder whose startOffset plus duration equals the current phase offset,
        // the value addDownload derives a following task's start from.
        DownloadTask bogus = new DownloadTask("", context);
        bogus.startOffset = SystemClock.uptimeMillis() - server.downloadStart;
        bogus.duration = 0;

        int targetTaskCount = (int)Math.min(6, Math.round(server.downloadMbps / 6));

        targetTaskCount -= server.downloadThreads;

        for (int i = 0; i < targetTaskCount; i++) {
            Log2.error("SpeedTester", "Ramping 1 Download Thread");
            server.downloadThreads++;
            new RampDownloadTask(this, server, bogus).start();
        }
    }

    /**
     * Under the tester's lock it returns if the test already completed or this server's upload is
     * done. It ends the phase once uploadDeadline passes, the overall budget runs out, or the last
     * computed uploadBytes exceeds 2.5e9. Ending sets uploadDone, moves uploadDeadline to now so
     * computeUpload measures the real phase length, and calls complete. Otherwise one more upload
     * of the given size is started outside the lock.
     */
    final void uploadStep(Server server, long bytes, UploadTask lastTask) {
        synchronized (this) {
            if (doneCallback == null) return;
            if (server.uploadDone) return;
            if ( SystemClock.uptimeMillis() > server.uploadDeadline
                    || isTimeUp()
                    || server.uploadBytes > 2500000L * 1000)
            {
                server.uploadDone = true;
                server.uploadDeadline = SystemClock.uptimeMillis();
                complete(server);
                return;
            }
        }

        addUpload(server, bytes, lastTask);
    }

    /**
     * The stop test runs under the lock, but a stop leads into runUploads on the calling thread,
     * so that thread then runs the whole upload phase. Otherwise one more download is chained
     * after lastTask.
     */
    final void downloadStep(Server server, DownloadTask lastTask) {
        boolean shouldStop;
        synchronized (this) {
            if (callback == null) return;
            if (server.downloadDone) return;
            shouldStop = SystemClock.uptimeMillis() > server.downloadDeadline
                    || isTimeUp()
                    || server.downloadBytes > 2500000L * 1000;
        }

        if (shouldStop) {
            server.downloadDone = true;
            // Moving the deadline to now makes addDownload refuse new tasks, because their time
            // limit would be negative, and fixes totalTime for computeDownload.
            server.downloadDeadline = SystemClock.uptimeMillis();
            runUploads(server);
        }
        else {
            addDownload(server, lastTask);
        }
    }

    /**
     * False before run() records startTime, so the budget only applies once the test has begun.
     */
    private boolean isTimeUp() {
        if (startTime == 0) return false;
        return SystemClock.uptimeMillis() - startTime > this.testDuration;
    }

    /**
     * Same sizing rule as rampDownload: at 20 Mbps round(3.33) is 3, so with 4 threads delta is -1
     * and nothing changes. A positive delta is added to uploadThreads before the new threads
     * start.
     */
    private void rampUpload(final Server server) {
        server.computeUpload(false);

        int targetTaskCount = (int)Math.min(6, Math.round(server.uploadMbps / 6));

        long delta = targetTaskCount - server.uploadThreads;
        if (delta > 0)
            server.uploadThreads += delta;

        // Zero-byte placeholder with duration 0, so bytesAt always returns 0 for it; only its
        // offset matters.
        UploadTask bogus = new UploadTask("", 0, context);

        bogus.startOffset = SystemClock.uptimeMillis() - server.uploadStart;
        bogus.duration = 0;

        for (int i = 0; i < delta; i++) {
            Log2.error("SpeedTester", "Ramping 1 Upload Thread");
            new RampUploadTask(this, server, bogus).start();
        }
    }

    /**
     * Runs the download phase on the calling thread. Phase length is half the remaining budget, at
     * most 11 s: with a 30000 ms budget and 2000 ms elapsed, 28000 / 2 = 14000 is capped to 11000.
     * Four FirstDownloadTask threads start at once, ramp checks follow, and the closing
     * downloadStep call leads into the upload phase.
     */
    private void runDownloads(Server server) {
        if (callback == null) return;
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - startTime;
        long timeRemaining = testDuration - elapsedTime;
        // Halving keeps time for the upload phase, which later takes whatever then remains.
        long downloadTestTime = Math.min(timeRemaining / 2, 11 * 1000);
        server.downloadStart = currentTime;
        server.downloadDeadline = server.downloadStart + downloadTestTime;

        for (int i = 0; i < 4; i++) {
            server.downloadThreads++;
            new FirstDownloadTask(this, server).start();
        }

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {}

        // Twenty 250 ms ramp checks give about 5 s of ramping. The sleep after that covers the
        // rest of the phase, and the forced step then ends it. A phase of 5 s or less is over
        // once ramping ends, so the forced step follows at once.
        for (float progress = 0.25f; progress < 5; progress += 0.25) {
            try {
                Thread.sleep(250);
                rampDownload(server);
            } catch (InterruptedException e) {}
        }

        // With an 11000 ms phase this sleeps a further 6000 ms before the closing step.
        if (downloadTestTime > 5000) {
            try {
                Thread.sleep(downloadTestTime - 5000);
                Log2.error("SpeedTester", "Killing download... " + (server.downloadDeadline - SystemClock.uptimeMillis()));
                downloadStep(server, null);
            } catch (InterruptedException e) {}
        }
        else {
            downloadStep(server, null);
        }
    }

    /**
     * Upload phase, entered from downloadStep. It takes all remaining budget capped at 11 s, so
     * 8000 ms remaining gives an 8000 ms phase. Ramping mirrors runDownloads, and the closing
     * uploadStep passes 100000 bytes.
     */
    private void runUploads(Server server) {
        if (callback == null) return;
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - startTime;
        long timeRemaining = testDuration - elapsedTime;
        long uploadTime = Math.min(timeRemaining, 11 * 1000);
        server.uploadStart = currentTime;
        server.uploadDeadline = server.uploadStart + uploadTime;
        for (int i = 0; i < 4; i++) {
            server.uploadThreads++;
            new FirstUploadTask(this, server).start();
        }

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {}

        for (float progress = 0.25f; progress < 5; progress += 0.25) {
            try {
                Thread.sleep(250);
                rampUpload(server);
            } catch (InterruptedException e) {}
        }

        if (uploadTime > 5000) {
            try {
                Thread.sleep(uploadTime - 5000);
                uploadStep(server, 100000, null);
            } catch (InterruptedException e) {}
        }
        else {
            uploadStep(server, 100000, null);
        }
    }

    /**
     * Starts the budget clock, gets servers, pings and sorts them, then tests the first. Without a
     * server list, or with none left after sorting, it sleeps 1 s and calls itself again. Each
     * retry first checks isTimeUp, which ends the test through complete(null).
     */
    @Override
    public void run() {
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        if (isTimeUp()) {
            complete(null);
            return;
        }

        if (serverQueue.size() > 0) {
            this.activeServers = this.serverQueue;
        }
        else {
            try {
                requestServers();
                // Blocks on the queue's monitor until another thread notifies it; activeServers is
                // read only after that.
                synchronized (requestQueue) {
                    requestQueue.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.activeServers == null || this.activeServers.size() == 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                run();
                return;
            }
        }

        this.activeServers = pingAndSort(this.activeServers);

        if (this.activeServers.size() > 0) {
            // When the caller's serverQueue was used, this also removes the head from that list,
            // since it is the same object.
            final Server server = this.activeServers.remove(0);
            runDownloads(server);
        }
        else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            run();
        }
    }

    /**
     * One HTTP POST over a raw socket, run on its own thread. Duration is set only when the server
     * answers with at least one byte, so a failed upload keeps duration 0 and contributes nothing
     * through bytesAt.
     */
    public static class UploadTask extends TransferTask {
        /**
         * The server's pingMillis at creation, set by addUpload.
         */
        long ping;
        private long startTime;
        private long endTime;
        private GarnoLixCallback<UploadTask> listener;
        private String url;
        private long bytes;
        private final Context context;
        public UploadTask(String url, long bytes, Context context) {
            this.url = url;
            this.bytes= bytes;
            this.context = context;
        }

        public void execute(GarnoLixCallback<UploadTask> listener) {
            this.listener = listener;

            start();
        }

        /**
         * Treats the upload as sent at a constant rate over its duration. Example: 100000 bytes
         * from offset 2000 for 500 ms gives 50000 at time 2250 and 100000 from 2500 on.
         */
        @Override
        long bytesAt(long time) {
            if (duration == 0) return 0;
            if (time < startOffset) return 0;
            if (time >= startOffset + duration) return bytes;

            return (long)(bytes * ((time - startOffset) / (double)duration));
        }

        @Override
        public void run() {
            Socket socket_send = null;
            boolean success = false;
            try {
                URL url = new URL(this.url);
                int port = url.getPort();
                // A URL without an explicit port yields -1; the default 80 matches the http URLs
                // built by addUpload.
                if (port == -1) port = 80;

                // Timing starts before the DNS lookup and connect, so duration includes them as
                // well as the wait for the reply.
                startTime = SystemClock.uptimeMillis();

                InetAddress address = Inet4Address.getByName(url.getHost());
                long start = SystemClock.uptimeMillis();

                socket_send = createWifiSocket(context);
                socket_send.connect(new InetSocketAddress(address, port));

                while (SystemClock.uptimeMillis() - start < 10000 && !socket_send.isConnected()) {
                    try {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Host carries the port only when it is not 80, and Connection: close asks the
                // server to end the connection after its reply.
                StringBuilder h = new StringBuilder();
                h.append("POST " + url.getPath() + " HTTP/1.1\r\n");
                h.append("Host: ").append(url.getHost());
                if (port != 80) {
                    h.append(':').append(port);
                }
                h.append("\r\n")
                        .append("Connection: close\r\n")
                        .append("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36\r\n")
                        .append("Content-Length: " + bytes + "\r\n")
                        .append("\r\n");

                OutputStream out = socket_send.getOutputStream();

                out.write(h.toString().getBytes());

                long left = bytes;

                // The body is this zero-filled buffer written in pieces of at most 8192 bytes.
                byte[] data = new byte[8192];

                InputStream result = socket_send.getInputStream();

                // stop sending as soon as the server starts answering
                while (left > 0 && socket_send.isConnected() && result.available() == 0) {
                    int size = (int) Math.min(left, data.length);
                    out.write(data, 0, size);
                    left -= size;
                }
                // Only what was sent counts toward throughput.
                bytes -= left;

                out.flush();

                data = new byte[8192];

                // Reads one chunk of the reply; any byte counts as success and closes the timing.
                int bytesReceived = result.read(data);

                success = bytesReceived > 0;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket_send != null && !socket_send.isClosed()) {
                    try {
                        socket_send.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            endTime = SystemClock.uptimeMillis();

            if (success) {
                duration = endTime - startTime;
            }

            // Average is bytes per ms times 8 / 1000, i.e. Mbps: 1250000 bytes in 1000 ms gives
            // 10.
            Log2.error("SpeedTester", "Upload task done: Start " + startOffset + ", End: " + (startOffset + duration) + ", Elapsed: " + duration + ", Bytes: " + bytes + " Average: " + (double)bytes/(double)duration*8/1000 + "mbps");

            // Reached after success or after an IOException alike, with duration still 0 when no
            // reply came.
            listener.onResponse(this);
        }
    }

    /**
     * One HTTP GET read to the end or until a time limit, on its own thread. A ThroughputSampler
     * thread starts at the first received byte and is interrupted when the transfer ends. Duration
     * counts from the first byte, not from connect.
     */
    static class DownloadTask extends TransferTask {
        private GarnoLixCallback<DownloadTask> listener;
        /**
         * Uptime ms of the first received byte; 0 while nothing has arrived, which also keeps the
         * sampler from being started twice.
         */
        long firstByteTime;
        private long endTime;
        long bytesReceived;
        /**
         * Whole-transfer limit in ms from thread start; addDownload replaces this default with the
         * time left in the phase.
         */
        long timeoutMillis = 10000;

        /**
         * Pairs whose first value is compared with phase offsets and whose second is returned as a
         * byte count; bytesAt walks them in list order.
         */
        List<Pair<Long, Long>> samples = new ArrayList<>();
        private final SafeThread progressThread = new ThroughputSampler(this);
        private String url;
        private final Context context;

        DownloadTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        public void execute(GarnoLixCallback<DownloadTask> listener) {
            this.listener = listener;

            start();
        }

        /**
         * Cumulative bytes at a phase offset: 0 before startOffset, the final total once a
         * finished task's duration has elapsed, the exact count on a matching sample time, and the
         * last sample's count beyond all samples (0 with none). A time before a sample is derived
         * from that sample and the previous one, or from startOffset and 0 for the first.
         */
        @Override
        long bytesAt(long time) {
            if (time < startOffset) return 0;
            if (duration != 0 && time >= startOffset + duration) return bytesReceived;

            long prev = startOffset;
            long prevBytes = 0;
            int size = samples.size();
            for (int i = 0; i < size; i++) {
                Pair<Long,Long> sample = samples.get(i);
                if (sample.first == time) return sample.second;
                if (sample.first > time) {
                    double percentile = (prev - time)/(sample.first-prev);
                    return (long)(prevBytes + percentile * (sample.second - prevBytes));
                }
                prev = sample.first;
                prevBytes = sample.second;
            }
            return prevBytes;
        }

        @Override
        public void run() {
            long currentTime = SystemClock.uptimeMillis();

            URL url;

            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                // A malformed URL reaches the listener as null instead of this task, before any
                // socket opens.
                listener.onResponse(null);
                return;
            }

            Socket socket_receive = null;
            try {
                int port = url.getPort();
                if (port == -1) port = 80;

                InetAddress address = Inet4Address.getByName(url.getHost());

                socket_receive = createWifiSocket(context);
                socket_receive.connect(new InetSocketAddress(address, port));

                while (SystemClock.uptimeMillis() - currentTime < 10000 && !socket_receive.isConnected()) {
                    try {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                StringBuilder h = new StringBuilder();
                // getFile keeps the query string, so size=250000000 reaches the server.
                h.append("GET ").append(url.getFile()).append(" HTTP/1.1\r\n");
                h.append("Host: ").append(url.getHost());
                if (port != 80) {
                    h.append(':').append(port);
                }
                h.append("\r\n")
                        .append("Connection: close\r\n")
                        .append("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36\r\n")
                        .append("Accept: */*\r\n")
                        .append("\r\n");

                OutputStream out = socket_receive.getOutputStream();

                out.write(h.toString().getBytes());


                // Idle timer, reset on each received chunk, so the loop ends after 10 s without
                // data.
                long timeoutMarker = SystemClock.uptimeMillis();
                long timeoutLimit = 10000;

                byte[] data = new byte[8192];

                InputStream result = socket_receive.getInputStream();

                // Ends once timeoutMillis has passed since the thread began, after the idle limit,
                // or at end of stream (-1). read blocks, so the time checks only run between
                // chunks.
                while (socket_receive.isConnected() && SystemClock.uptimeMillis() - currentTime < timeoutMillis && SystemClock.uptimeMillis() - timeoutMarker < timeoutLimit) {
                    int received = 0;
                    if ((received = result.read(data)) == -1) break;
                    if (received > 0) {
                        if (firstByteTime == 0) {
                            firstByteTime = SystemClock.uptimeMillis();
                            progressThread.start();
                        }
                        bytesReceived += received;
                        timeoutMarker = SystemClock.uptimeMillis();
                    }
                }

                endTime = SystemClock.uptimeMillis();

                // A task that received nothing keeps duration 0 and has no samples, so bytesAt
                // gives 0 for it.
                if (firstByteTime != 0) {
                    duration = endTime - firstByteTime;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket_receive != null && !socket_receive.isClosed()) {
                    try {
                        socket_receive.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Stops the sampler whether or not it was started.
                    progressThread.interrupt();
                }
                catch (Exception e) {
                }
            }

            Log2.error("SpeedTester", "Download task done: Timeout: " + timeoutMillis + ",  Start " + startOffset + ", End: " + (startOffset + duration) + ", Elapsed: " + duration + ", Bytes: " + bytesReceived + " Average: " + (double)bytesReceived/(double)duration*8/1000 + "mbps");

            listener.onResponse(this);
        }
    }

    /**
     * Common base for both transfer kinds as SpeedAnalyzer sees them. startOffset is ms from the
     * phase start (downloadStart or uploadStart), duration is the measured length, and bytesAt
     * returns cumulative bytes at a phase offset.
     */
    static abstract class TransferTask extends Thread {
        long startOffset;
        long duration;

        abstract long bytesAt(long time);
    }

    /**
     * Result of one analysis: per-slice offsets and speeds in Mbps, rawSpeeds kept sorted fastest
     * first, running estimates in averages, the final estimate in speedResult, and the cumulative
     * bytes at the last slice in totalBytes.
     */
    static class SpeedAnalyzer {
        List<Long> offsets = new ArrayList<>();
        List<Double> speeds = new ArrayList<>();
        List<Double> rawSpeeds = new ArrayList<>();
        List<Double> averages = new ArrayList<>();
        double speedResult;
        long totalBytes = 0;

        /**
         * Splits the period into 22 equal slices and, for each, sums bytesAt over all tasks; the
         * growth since the previous slice divided by the slice length gives Mbps. With log false
         * the period is totalTime, the planned phase; with log true it runs to the latest task
         * end. A period under 22 ms gives a zero interval and an empty result with speedResult 0.
         */
        static SpeedAnalyzer analyze(List<TransferTask> tasks, long totalTime, boolean log) {
            SpeedAnalyzer result = new SpeedAnalyzer();
            int count = tasks.size();
            long reportedTime = totalTime;
            // for the final result, measure up to the latest task end
            if (log) {
                reportedTime = 1;
                for (int i = 0; i < count; i++) {
                    reportedTime = Math.max(reportedTime, tasks.get(i).startOffset + tasks.get(i).duration);
                }
            }

            // Example: an 11000 ms period gives 500 ms slices.
            long interval = reportedTime / 22;
            if (interval == 0) return result;
            int zeroCount = 0;
            double minimum = 10000000;
            double lastSpeed = 0;
            double speedSum = 0;
            double average = 0;
            long bytesPegged = 0;
            // The bound is tested before the interval is added, so the last slice lands one
            // interval past reportedTime: 11000 ms yields slices 500 through 11500, 23 in all.
            for (long timeSlice = 0; timeSlice <= reportedTime; ) {
                double progress = 0;
                timeSlice += interval;
                progress = timeSlice / (double)reportedTime;
                long totalBytes = 0;
                for (int i = 0; i < count; i++) {
                    long bytes = tasks.get(i).bytesAt(timeSlice);
                    totalBytes += bytes;
                }
                // Example: 1000000 more bytes over a 500 ms slice gives 1000000 / 500 * 8 / 1000 =
                // 16 Mbps.
                double currentSpeed = (totalBytes - bytesPegged) / (double)interval * 8 / 1000;
                speedSum += currentSpeed;
                bytesPegged = totalBytes;


                result.totalBytes = totalBytes;
                result.offsets.add(timeSlice);
                result.speeds.add(currentSpeed);
                result.rawSpeeds.add(currentSpeed);

                // Re-sorted every slice so trimmedMean always sees the speeds fastest first.
                Collections.sort(result.rawSpeeds);
                Collections.reverse(result.rawSpeeds);

                double timeSoFar = result.speeds.size();
                average = speedSum / timeSoFar;
                double middle = result.trimmedMean();
                double completion = average;
                // When the trimmed mean beats the plain average it is blended in by progress: a
                // trimmed mean of 50, an average of 40 and progress 0.5 give 45. The estimate
                // never falls below the plain average.
                if (middle != -1 && middle > average) {
                    completion = middle * progress + average * (1 - progress);
                }
                result.averages.add(completion);
                if (log) Log2.error("GKGKGK", "Segment: " + timeSlice + ", Bytes: " + totalBytes + ", Speed: " + currentSpeed + ", Average: " + average + ", MST: " + middle + ", Final:" + completion);

                // zeroCount ends up counting only the zero slices after the last nonzero one,
                // since any traffic resets it; lastSpeed equals minimum only when the latest
                // nonzero slice set a new low.
                if (currentSpeed == 0) {
                    zeroCount++;
                }
                else {
                    if (currentSpeed < minimum) {
                        minimum = currentSpeed;
                        lastSpeed = minimum;
                    }
                    else {
                        lastSpeed = currentSpeed;
                    }
                    zeroCount = 0;
                }
            }

            {
                // drop trailing segments without traffic
                for (int i = 0; i < zeroCount; i++) {
                    // rawSpeeds is sorted fastest first, so removing from its end drops its lowest
                    // values rather than the trailing slices.
                    result.speeds.remove(result.speeds.size() - 1);
                    result.offsets.remove(result.offsets.size() - 1);
                    result.averages.remove(result.averages.size() - 1);
                    result.rawSpeeds.remove(result.rawSpeeds.size() - 1);
                }

                // If the final nonzero slice was also the slowest seen and more than ten remain,
                // it is dropped from speeds and the lowest raw speed goes too; offsets and
                // averages keep it.
                if (lastSpeed == minimum && result.speeds.size() > 10) {
                    result.speeds.remove(result.speeds.size() - 1);
                    result.rawSpeeds.remove(result.rawSpeeds.size() - 1);
                }
            }

            // speedSum still holds every slice while the divisor counts only the kept ones, so
            // trimmed idle slices no longer pull the average down.
            double timeSoFar = result.speeds.size();
            average = speedSum / timeSoFar;
            double middle = result.trimmedMean();

            // For in-progress checks, progress is the last kept offset over the planned phase
            // length; log forces it to 1, so a final result uses the trimmed mean alone whenever
            // it beats the average.
            double progress = result.offsets.size() > 0 ? result.offsets.get(result.offsets.size()-1) / (double)totalTime : 0;

            if (log) progress = 1;

            double completion = average;
            if (middle != -1 && middle > average) {
                completion = middle * progress + average * (1 - progress);
            }

            result.speedResult = completion;

            return result;
        }

        // mean of the sorted speeds, skipping the two fastest and the slowest quarter
        double trimmedMean() {
            // Example with 10 entries: total is 8 and needed is ceil(6) = 6, so indices 2 to 5 are
            // averaged, four values. With exactly 4 entries needed is 2, no index qualifies and
            // 0/0 gives NaN, which fails the comparison in analyze so the plain average is used.
            if (rawSpeeds.size() < 4) return -1;
            double skip = 2;
            double percentage = 0.75;
            double total = rawSpeeds.size() - skip;
            double needed = Math.ceil(total * percentage);
            double count = 0;
            double sum = 0;
            for (int i = (int)skip; i < needed; i++) {
                Double speed = rawSpeeds.get(i);
                sum += speed;
                count++;
            }
            return sum/count;
        }
    }

    /**
     * One candidate server with its ping results and all per-phase measurement state. The transfer
     * task lists are Vectors because several transfer threads add to them; counters, deadlines and
     * done flags are updated by the step and ramp methods.
     */
    public static class Server {
        public String host;
        public String name;
        /**
         * Timestamps parsed from PONG replies; set to null once the server's HELLO contains " 2.4
         * ", which makes pingMillis report Integer.MAX_VALUE.
         */
        List<Long> pings = new ArrayList<>();
        long downloadStart;
        long uploadStart;
        long downloadDeadline;
        long uploadDeadline;
        boolean downloadDone;
        boolean uploadDone;
        long downloadBytes;
        long uploadBytes;
        WebSocketClient socket;
        List<TransferTask> downloadTasks = new Vector<>();
        List<TransferTask> uploadTasks = new Vector<>();
        int downloadThreads = 0;
        int uploadThreads = 0;
        int pendingCount = 0;
        /**
         * -1 until the first compute call sets them.
         */
        public double downloadMbps=-1, uploadMbps=-1;
        List<Double> downloadSegments = new ArrayList<>();
        List<Double> uploadSegments = new ArrayList<>();
        List<Double> downloadRawSegments = new ArrayList<>();
        List<Double> uploadRawSegments = new ArrayList<>();

        /**
         * Average gap between consecutive timestamps: 1000, 1030, 1050 gives (30 + 20) / 2 = 25.
         * Fewer than two entries or a null list gives Integer.MAX_VALUE.
         */
        synchronized long pingMillis() {
            if (pings == null || pings.size() <= 1) return Integer.MAX_VALUE;
            long sum = 0;
            long whole = pings.size();
            for (int i = 1; i < pings.size(); i++) {
                sum += (pings.get(i) - pings.get(i-1));
            }
            return sum/(whole-1);
        }

        /**
         * Each PONG's second word is stored and echoed back in a new PING until six timestamps
         * exist, then the socket closes. A HELLO without " 2.4 " is answered with an empty PING to
         * start the exchange; with it, pinging is abandoned. Any other message closes the socket.
         */
        void onMessage(String result) {
            if (result.contains("PONG") && pings != null) {
                String[] cmd = result.split(" ");
                long time = Long.parseLong(cmd[1].trim());
                pings.add(time);
                if (pings.size() < 6) {
                    socket.send("PING " + cmd[1]);
                    return;
                }
            }
            else if (result.contains("HELLO")) {
                if (!result.contains(" 2.4 ")) {
                    socket.send("PING ");
                    return;
                }
                pings.clear();
                pings = null;
            }

            socket.close();
        }

        /**
         * Re-runs SpeedAnalyzer over all download tasks; after downloadStep stops the phase the
         * deadline equals the stop time, so totalTime is the real length. downloadBytes feeds the
         * 2.5e9-byte cap in downloadStep.
         */
        void computeDownload(boolean log) {
            long totalTime = downloadDeadline - downloadStart;
            SpeedAnalyzer analyzer = SpeedAnalyzer.analyze(downloadTasks, totalTime, log);
            downloadMbps = analyzer.speedResult;
            downloadSegments = analyzer.averages;
            downloadRawSegments = analyzer.speeds;
            downloadBytes = analyzer.totalBytes;
        }

        /**
         * Smallest gap between consecutive timestamps: 1000, 1030, 1050 gives 20.
         */
        synchronized long minPingGap() {
            if (pings == null || pings.size() <= 1) return Integer.MAX_VALUE;
            long min = Integer.MAX_VALUE;
            for (int i = 1; i < pings.size(); i++) {
                min = Math.min(min, pings.get(i) - pings.get(i-1));
            }
            return min;
        }

        void computeUpload(boolean log) {
            long totalTime = uploadDeadline - uploadStart;
            SpeedAnalyzer analyzer = SpeedAnalyzer.analyze(uploadTasks, totalTime, log);
            uploadMbps = analyzer.speedResult;
            uploadSegments = analyzer.averages;
            uploadRawSegments = analyzer.speeds;
            uploadBytes = analyzer.totalBytes;
        }

        /**
         * Only checks that a socket object exists, not its connection state.
         */
        boolean isConnected() {
            return socket != null;
        }

        void closeSocket() {
            if (socket == null) return;
            socket.close();
        }

        /**
         * Replaces any earlier socket reference on this server.
         */
        void connect() {
            String address = "ws://" + host + "/ws";

            socket = new WebSocketSession(this, URI.create(address));

            socket.connect();
        }

        @Override
        public String toString() {
            return host + ", " + pingMillis() + "ms, " + downloadMbps + "mbps down / " + uploadMbps + "mbps up";
        }

        /**
         * Ping, rates and host, plus four series from the latest compute calls: smoothed estimates
         * under the Segments keys and per-slice speeds under the RawSegments keys.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject result = new JSONObject();
            JSONArray uploadArray = new JSONArray();
            JSONArray downloadArray = new JSONArray();
            JSONArray downloadRawArray = new JSONArray();
            JSONArray uploadRawArray = new JSONArray();

            result.put("ping", pingMillis());
            result.put("down", downloadMbps);
            result.put("up", uploadMbps);
            result.put("server", host);

            for (Double segment : downloadSegments) {
                downloadArray.put(segment);
            }
            for (Double segment : uploadSegments) {
                uploadArray.put(segment);
            }
            for (Double segment : downloadRawSegments) {
                downloadRawArray.put(segment);
            }
            for (Double segment : uploadRawSegments) {
                uploadRawArray.put(segment);
            }

            result.put("downloadSegments", downloadArray);
            result.put("uploadSegments", uploadArray);
            result.put("downloadRawSegments", downloadRawArray);
            result.put("uploadRawSegments", uploadRawArray);

            return result;
        }
    }
}
