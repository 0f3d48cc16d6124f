/*
 * Stands in for a speed-test server (the hosts that https://beta.speedtest.net/api/js/servers lists,
 * or that the analysis config's speedTestServerList names): a local replacement on 127.0.0.1 that
 * speaks what SpeedTester speaks, all on one host:port, host() being the "host" of a list entry.
 * - ws://host/ws: the control socket (handed on to a Java-WebSocket server): HI is answered with
 *   "HELLO 2.9 (2.9.0) local", and each PING with "PONG <server millis>", after the set delay.
 * - GET /download[?size=N]: N bytes (250000000 when no size is asked), paced at the set rate.
 * - POST /upload: reads the Content-Length bytes at the set rate, then answers 200.
 * The pace is per connection, so that a run measures something steady and leaves the CPU to others.
 * It counts what it serves: downloads (and the most at once), the sizes uploaded, pings.
 */
package local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class SpeedTestServer {
    private final ServerSocket front;
    private final Control control;
    private final long bytesPerSecond;
    private final long pongDelayMillis;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    private final AtomicInteger downloads = new AtomicInteger();
    private final AtomicInteger downloadsNow = new AtomicInteger();
    private final AtomicInteger mostDownloadsAtOnce = new AtomicInteger();
    private final AtomicInteger pings = new AtomicInteger();
    private final List<Long> uploadSizes = new CopyOnWriteArrayList<>();

    private SpeedTestServer(long bytesPerSecond, long pongDelayMillis) throws Exception {
        this.bytesPerSecond = bytesPerSecond;
        this.pongDelayMillis = pongDelayMillis;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        control = new Control(new InetSocketAddress(loopback, 0));
        control.start();
        control.started.await(5, TimeUnit.SECONDS);
        front = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(this::acceptLoop, "SpeedTestServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on 127.0.0.1 with an ephemeral port; each connection is paced at bytesPerSecond. */
    public static SpeedTestServer start(long bytesPerSecond, long pongDelayMillis) {
        try {
            return new SpeedTestServer(bytesPerSecond, pongDelayMillis);
        } catch (Exception e) {
            throw new IllegalStateException("SpeedTestServer could not start on 127.0.0.1", e);
        }
    }

    /** The "host" of a server-list entry: 127.0.0.1:<port>. */
    public String host() {
        return "127.0.0.1:" + front.getLocalPort();
    }

    public int downloads() { return downloads.get(); }
    public int mostDownloadsAtOnce() { return mostDownloadsAtOnce.get(); }
    public int pings() { return pings.get(); }
    public List<Long> uploadSizes() { return uploadSizes; }

    public void stop() {
        stopped = true;
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            closeQuietly(s);
        }
        try {
            control.stop(1000);
        } catch (InterruptedException ignored) {
        }
        control.delays.shutdownNow();
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = front.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "SpeedTestServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            byte[] head = readHead(in);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            String[] line = text.substring(0, text.indexOf("\r\n")).split(" ");
            String method = line[0];
            String target = line.length > 1 ? line[1] : "/";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            // Every connection carries one request and is then closed, though HTTP/1.1 keeps a
            // connection open by default, so a client that sends a second request on the same
            // connection gets no answer.
            if (path.equals("/ws") && text.toLowerCase(Locale.ROOT).contains("upgrade: websocket")) {
                pipeToControl(s, head);
                return;
            }
            if (method.equals("GET") && path.equals("/download")) {
                download(s, sizeOf(target));
            } else if (method.equals("POST") && path.equals("/upload")) {
                // Only Content-Length sizes the body: a chunked upload, which an HTTP/1.1 server
                // reads, counts as 0 bytes here and its data is left unread.
                upload(s, in, contentLength(text));
            } else {
                answer(s.getOutputStream(), "404 Not Found", "");
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        } finally {
            closeQuietly(s);
            open.remove(s);
        }
    }

    private void download(Socket s, long size) throws IOException {
        downloads.incrementAndGet();
        int now = downloadsNow.incrementAndGet();
        mostDownloadsAtOnce.accumulateAndGet(now, Math::max);
        try {
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            byte[] chunk = new byte[16384];
            long start = System.nanoTime();
            for (long sent = 0; sent < size && !stopped; ) {
                int n = (int) Math.min(chunk.length, size - sent);
                out.write(chunk, 0, n);
                sent += n;
                pace(start, sent);
            }
            out.flush();
        } finally {
            downloadsNow.decrementAndGet();
        }
    }

    private void upload(Socket s, InputStream in, long length) throws IOException {
        byte[] chunk = new byte[16384];
        long start = System.nanoTime();
        long read = 0;
        while (read < length && !stopped) {
            int n = in.read(chunk, 0, (int) Math.min(chunk.length, length - read));
            if (n < 0) break;
            read += n;
            pace(start, read);
        }
        uploadSizes.add(length);
        answer(s.getOutputStream(), "200 OK", "size=" + read);
    }

    /** Sleeps until as many bytes as the rate allows since start have gone. */
    private void pace(long startNanos, long bytes) {
        long due = startNanos + bytes * 1_000_000_000L / bytesPerSecond;
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void pipeToControl(Socket s, byte[] head) throws IOException {
        Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), control.getPort());
        open.add(inner);
        try {
            inner.getOutputStream().write(head);
            Thread back = new Thread(() -> pump(inner, s), "SpeedTestServer-ws");
            back.setDaemon(true);
            back.start();
            pump(s, inner);
            try {
                back.join(2000);
            } catch (InterruptedException ignored) {
            }
        } finally {
            closeQuietly(inner);
            open.remove(inner);
        }
    }

    private static void pump(Socket from, Socket to) {
        byte[] buf = new byte[4096];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        for (int b; matched < 4 && (b = in.read()) >= 0; ) {
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        if (matched < 4) throw new IOException("no request head");
        return head.toByteArray();
    }

    private static long sizeOf(String target) {
        for (String p : target.contains("?") ? target.substring(target.indexOf('?') + 1).split("&") : new String[0]) {
            if (p.startsWith("size=")) return Long.parseLong(p.substring(5));
        }
        return 250000000L;
    }

    private static long contentLength(String head) {
        for (String h : head.split("\r\n")) {
            if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                return Long.parseLong(h.substring(15).trim());
            }
        }
        return 0;
    }

    private static void answer(OutputStream out, String status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** The control socket behind /ws. */
    private final class Control extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final ScheduledExecutorService delays = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "SpeedTestServer-pong");
            t.setDaemon(true);
            return t;
        });

        Control(InetSocketAddress address) {
            super(address, 1);
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (message.startsWith("HI")) {
                conn.send("HELLO 2.9 (2.9.0) local");
            } else if (message.startsWith("PING")) {
                pings.incrementAndGet();
                delays.schedule(() -> {
                    if (conn.isOpen()) conn.send("PONG " + System.currentTimeMillis());
                }, pongDelayMillis, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
