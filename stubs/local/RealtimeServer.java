/*
 * Stands in for the vendor's realtime server, the one the server list names (VendorServer
 * setRealtimeServer): a plain local stand-in, not a rebuild, as the real one also commands other
 * machines. It listens on 127.0.0.1 only and speaks the session framing that the comment at the top
 * of com.garnolix.androidsdk.client.session.ProxySession states (HELLO, EVENT, REPLY, STREAM_OPEN,
 * STREAM_DATA, STREAM_CLOSE). Per connection it raises connection-success after HELLO, acks init
 * (whose connectionInfo.client names the client type), and answers what RealtimeClient asks:
 * identify [analysisId, {ip, port}] -> [true]; open-tcp-port-for-test [port] -> [null, host] with a
 * TCP listener on host:port that sends a byte to whoever connects; open-udp-port-for-test [port] ->
 * [null, host] with a UDP echo on host:port; get-udp-host-and-port-for-session-test [] ->
 * [null, host, port] of the UDP echo. The echo answers {"success":true,"uuid":<same>} to the sender
 * after the request's "delay" seconds. A port it cannot bind gets [error]. Everything received is
 * kept, by session and by client type; events and stream frames can be sent to a connected client.
 */
package local;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeServer {
    public static final int HELLO = 1, EVENT = 2, REPLY = 3, STREAM_OPEN = 4, STREAM_DATA = 5, STREAM_CLOSE = 6;
    static final String HOST = "127.0.0.1";

    /** An event a client sent. */
    public static class Event {
        public final String name;
        public final JSONArray args;
        Event(String name, JSONArray args) { this.name = name; this.args = args; }
        public String toString() { return name + " " + args; }
    }

    /** Stream frames a client sends (STREAM_DATA with its bytes, STREAM_CLOSE with none). */
    public interface StreamListener {
        void onFrame(Session session, int type, UUID socketId, byte[] data);
    }

    /** One client connection. */
    public class Session {
        final Socket socket;
        final OutputStream out;
        final List<Event> events = Collections.synchronizedList(new ArrayList<>());
        final Map<Integer, CompletableFuture<JSONArray>> pending = new HashMap<>();
        int nextAck = 1;
        volatile UUID clientId;
        volatile String clientType;
        volatile JSONObject connectionInfo;
        volatile boolean open = true;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }

        public UUID clientId() { return clientId; }
        /** connectionInfo.client of init: RealtimeClient, ProxyClient, RemoteControlClient, LiveViewClient. */
        public String clientType() { return clientType; }
        public JSONObject connectionInfo() { return connectionInfo; }
        public boolean isOpen() { return open; }
        public List<Event> events() { synchronized (events) { return new ArrayList<>(events); } }

        /** Sends an event that wants no reply. */
        public void send(String event, Object... args) { write(EVENT, message(event, args, null)); }

        /** Sends an event with an ack; the client's reply args complete the future. */
        public CompletableFuture<JSONArray> request(String event, Object... args) {
            CompletableFuture<JSONArray> reply = new CompletableFuture<>();
            int ack;
            synchronized (pending) { ack = nextAck++; pending.put(ack, reply); }
            write(EVENT, message(event, args, ack));
            return reply;
        }

        public void openStream(UUID socketId, String host, int port, boolean secure) {
            try {
                write(STREAM_OPEN, withId(socketId, new JSONObject().put("host", host).put("port", port).put("secure", secure).toString().getBytes(StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public void streamData(UUID socketId, byte[] data) { write(STREAM_DATA, withId(socketId, data)); }

        public void closeStream(UUID socketId) { write(STREAM_CLOSE, withId(socketId, new byte[0])); }

        /** Ends the session, as the server would. */
        public void close() {
            open = false;
            try { socket.close(); } catch (IOException e) { /* closed already */ }
        }

        synchronized void write(int type, byte[] payload) {
            try {
                out.write(ByteBuffer.allocate(5).putInt(1 + payload.length).put((byte) type).array());
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 1) throw new IOException("bad frame length " + length);
                    int type = in.readUnsignedByte();
                    byte[] payload = new byte[length - 1];
                    in.readFully(payload);
                    if (type == HELLO && payload.length == 16) {
                        ByteBuffer b = ByteBuffer.wrap(payload);
                        clientId = new UUID(b.getLong(), b.getLong());
                        send("connection-success");
                    } else if (type == EVENT) {
                        onEvent(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
                    } else if (type == REPLY) {
                        JSONObject reply = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                        CompletableFuture<JSONArray> f;
                        synchronized (pending) { f = pending.remove(reply.optInt("ack", -1)); }
                        if (f != null) f.complete(reply.optJSONArray("args") == null ? new JSONArray() : reply.optJSONArray("args"));
                    } else if ((type == STREAM_DATA || type == STREAM_CLOSE) && payload.length >= 16) {
                        ByteBuffer b = ByteBuffer.wrap(payload);
                        UUID socketId = new UUID(b.getLong(), b.getLong());
                        StreamListener l = streamListener;
                        if (l != null) l.onFrame(this, type, socketId, Arrays.copyOfRange(payload, 16, payload.length));
                    }
                }
            } catch (IOException | JSONException e) {
                // The client closed the session, or sent what this server does not read.
            } finally {
                close();
            }
        }

        void onEvent(JSONObject message) throws JSONException {
            String name = message.getString("event");
            JSONArray args = message.optJSONArray("args") == null ? new JSONArray() : message.getJSONArray("args");
            if (name.equals("init") && args.optJSONObject(0) != null) {
                connectionInfo = args.getJSONObject(0);
                clientType = connectionInfo.optString("client", null);
            }
            events.add(new Event(name, args));
            Function<JSONArray, List<Object>> answer;
            synchronized (answers) { answer = answers.get(name); }
            if (message.has("ack")) {
                List<Object> reply = answer == null ? new ArrayList<>() : answer.apply(args);
                write(REPLY, new JSONObject().put("ack", message.getInt("ack")).put("args", new JSONArray(reply)).toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private final ServerSocket server;
    private final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<JSONArray, List<Object>>> answers = new HashMap<>();
    private final Map<Integer, ServerSocket> tcpListeners = new HashMap<>();
    private final Map<Integer, DatagramSocket> udpEchoes = new HashMap<>();
    private final ScheduledExecutorService delayed = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "RealtimeServer-echo"));
    private final int tcpTestPort;
    private final int udpTestPort;
    private volatile StreamListener streamListener;
    private volatile boolean stopped;

    private RealtimeServer() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(HOST, 0));
        tcpTestPort = tcpListener(0);
        udpTestPort = udpEcho(0);
        answer("init", args -> new ArrayList<>());
        answer("identify", args -> list(true));
        answer("open-tcp-port-for-test", args -> {
            try {
                tcpListener(args.getInt(0));
                return list(null, HOST);
            } catch (IOException | JSONException e) {
                return list("cannot open TCP port " + args.opt(0) + ": " + e);
            }
        });
        answer("open-udp-port-for-test", args -> {
            try {
                udpEcho(args.getInt(0));
                return list(null, HOST);
            } catch (IOException | JSONException e) {
                return list("cannot open UDP port " + args.opt(0) + ": " + e);
            }
        });
        answer("get-udp-host-and-port-for-session-test", args -> list(null, HOST, udpTestPort));
    }

    /** Starts on 127.0.0.1 with an ephemeral port. */
    public static RealtimeServer start() {
        try {
            RealtimeServer rs = new RealtimeServer();
            daemon(rs::accept, "RealtimeServer").start();
            return rs;
        } catch (IOException e) {
            throw new IllegalStateException("RealtimeServer could not bind " + HOST, e);
        }
    }

    public void stop() {
        stopped = true;
        try { server.close(); } catch (IOException e) { /* closed already */ }
        for (Session s : sessions()) s.close();
        synchronized (this) {
            for (ServerSocket s : tcpListeners.values()) try { s.close(); } catch (IOException e) { /* closed already */ }
            for (DatagramSocket s : udpEchoes.values()) s.close();
        }
        delayed.shutdownNow();
    }

    public String host() { return HOST; }

    public int port() { return server.getLocalPort(); }

    /** A TCP port open from the start, for the analysis config's tcpPortCheckPorts. */
    public int tcpTestPort() { return tcpTestPort; }

    /** The UDP echo open from the start, for udpPortCheckPorts; also the session test's port. */
    public int udpTestPort() { return udpTestPort; }

    /** Replaces the answer to a client's request (its reply args); null answers with no args. */
    public void answer(String event, Function<JSONArray, List<Object>> answer) {
        synchronized (answers) { answers.put(event, answer); }
    }

    public void setStreamListener(StreamListener listener) { streamListener = listener; }

    /** Every session so far, in the order they connected. */
    public List<Session> sessions() { synchronized (sessions) { return new ArrayList<>(sessions); } }

    /** The latest open session of that client type, or null. */
    public Session session(String clientType) {
        List<Session> all = sessions();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).open && clientType.equals(all.get(i).clientType)) return all.get(i);
        }
        return null;
    }

    /** The events that clients of that type sent, over all their sessions. */
    public List<Event> events(String clientType) {
        List<Event> out = new ArrayList<>();
        for (Session s : sessions()) if (clientType.equals(s.clientType)) out.addAll(s.events());
        return out;
    }

    /** Sends an event to the latest open session of that client type; false when there is none. */
    public boolean send(String clientType, String event, Object... args) {
        Session s = session(clientType);
        if (s == null) return false;
        s.send(event, args);
        return true;
    }

    private void accept() {
        while (!stopped) {
            try {
                Session s = new Session(server.accept());
                sessions.add(s);
                daemon(s::run, "RealtimeServer-session").start();
            } catch (IOException e) {
                // Stopped, or one failed accept.
            }
        }
    }

    private synchronized int tcpListener(int port) throws IOException {
        if (port != 0 && tcpListeners.containsKey(port)) return port;
        ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(HOST, port));
        tcpListeners.put(listener.getLocalPort(), listener);
        daemon(() -> {
            while (!listener.isClosed()) {
                try (Socket s = listener.accept()) {
                    s.getOutputStream().write('1');
                } catch (IOException e) {
                    // Closed, or the peer went away.
                }
            }
        }, "RealtimeServer-tcp-test").start();
        return listener.getLocalPort();
    }

    private synchronized int udpEcho(int port) throws IOException {
        if (port != 0 && udpEchoes.containsKey(port)) return port;
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(HOST, port));
        udpEchoes.put(socket.getLocalPort(), socket);
        daemon(() -> {
            byte[] buf = new byte[1500];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    JSONObject request = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                    byte[] reply = new JSONObject().put("success", true).put("uuid", request.getString("uuid")).toString().getBytes(StandardCharsets.UTF_8);
                    SocketAddress to = p.getSocketAddress();
                    delayed.schedule(() -> {
                        try {
                            socket.send(new DatagramPacket(reply, reply.length, to));
                        } catch (IOException e) {
                            // Closed.
                        }
                    }, request.optInt("delay", 0), TimeUnit.SECONDS);
                } catch (IOException | JSONException e) {
                    // Closed, or not a test datagram.
                }
            }
        }, "RealtimeServer-udp-echo").start();
        return socket.getLocalPort();
    }

    private static byte[] message(String event, Object[] args, Integer ack) {
        try {
            JSONArray a = new JSONArray();
            for (Object o : args) a.put(o == null ? JSONObject.NULL : o);
            JSONObject m = new JSONObject().put("event", event).put("args", a);
            if (ack != null) m.put("ack", ack.intValue());
            return m.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] withId(UUID id, byte[] data) {
        return ByteBuffer.allocate(16 + data.length).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).put(data).array();
    }

    private static List<Object> list(Object... values) {
        List<Object> l = new ArrayList<>();
        for (Object v : values) l.add(v == null ? JSONObject.NULL : v);
        return l;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Start command: java local.RealtimeServer; prints host:port and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        RealtimeServer rs = start();
        System.out.println(rs.host() + ":" + rs.port());
        Thread.currentThread().join();
    }
}
