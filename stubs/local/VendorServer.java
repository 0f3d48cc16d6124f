/*
 * Stands in for the vendor's HTTP API: a local replacement, on the JDK's own HTTP server, of the
 * service behind https://global.vendor.example/api (and the other vendor bases the code names:
 * https://global.example/api, https://global.remote-host.example/api and the app's
 * route_this_base_url resource). The system property garnolix.api points all of them at base(),
 * http://127.0.0.1:<port>/api. It binds loopback only and keeps everything it receives in memory:
 * clients, analyses and their handle-bulk commands, user properties, events, Wi-Fi password
 * details, client exceptions, photos, usernames and app states. The analysis config and the
 * realtime server list it serves are the ones it holds (setConfig, setRealtimeServer); the config
 * names its own speed-test server (SpeedTestServer) as the only speedTestServerList entry.
 */
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorServer {
    static final String PREFIX = "/api";
    static final int MAX_BODY = 16 * 1024 * 1024;
    static final String[] ADJECTIVES = {"Swift", "Quiet", "Bright", "Clever", "Brave", "Calm", "Eager", "Gentle", "Happy", "Lucky", "Mighty", "Noble"};
    static final String[] NOUNS = {"Falcon", "Otter", "Tiger", "Badger", "Heron", "Panda", "Raven", "Fox", "Lynx", "Koala", "Wolf", "Comet"};

    /** One handle-bulk command as received, in arrival order. */
    public static class Command {
        public final String analysisId, clientId, apiKey, name;
        public final JSONObject body;
        Command(String analysisId, String clientId, String apiKey, String name, JSONObject body) {
            this.analysisId = analysisId; this.clientId = clientId; this.apiKey = apiKey; this.name = name; this.body = body;
        }
        public String toString() { return name + " " + body; }
    }

    /** An analysis created through POST /analysis. */
    public static class Analysis {
        public final String id, apiKey, clientId;
        public final JSONObject device;
        public final List<Command> commands = new ArrayList<>();
        public boolean complete;
        Analysis(String id, String apiKey, String clientId, JSONObject device) {
            this.id = id; this.apiKey = apiKey; this.clientId = clientId; this.device = device;
        }
    }

    /** A photo uploaded through POST /user-photo; served again at base() + path. */
    public static class Photo {
        public final String id, clientId, path;
        public final byte[] bytes;
        Photo(String id, String clientId, String path, byte[] bytes) {
            this.id = id; this.clientId = clientId; this.path = path; this.bytes = bytes;
        }
    }

    /** A report received through POST /track-client-exception. */
    public static class ClientException {
        public final String clientId, exception;
        public final boolean wasCaught;
        ClientException(String clientId, String exception, boolean wasCaught) {
            this.clientId = clientId; this.exception = exception; this.wasCaught = wasCaught;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    /** The speed-test server that the analysis config's speedTestServerList names. */
    private final SpeedTestServer speedTest = SpeedTestServer.start(2_500_000, 0);
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> apiKeysByCode = new HashMap<>();
    private final Map<String, String> clients = new LinkedHashMap<>();
    private final Map<String, Analysis> analyses = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> userProperties = new HashMap<>();
    private final Map<String, List<String>> events = new HashMap<>();
    private final Map<String, List<JSONObject>> wifiPasswordDetails = new HashMap<>();
    private final List<ClientException> exceptions = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, String> usernames = new LinkedHashMap<>();
    private final Map<String, List<String>> userStates = new HashMap<>();
    private JSONObject config;
    private JSONArray serverList = new JSONArray();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, List<Integer>> refusals = new HashMap<>();

    private VendorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 16);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "VendorServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext(PREFIX + "/", this::handle);
        config = defaultConfig(server.getAddress().getPort());
        try {
            config.put("speedTestServerList", new JSONArray().put(new JSONObject().put("name", "local").put("host", speedTest.host())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1 with an ephemeral port. */
    public static VendorServer start() {
        try {
            VendorServer vs = new VendorServer();
            vs.server.start();
            return vs;
        } catch (IOException e) {
            throw new IllegalStateException("VendorServer could not bind 127.0.0.1", e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        speedTest.stop();
    }

    /** The speed-test server that the served config names. */
    public SpeedTestServer speedTest() { return speedTest; }

    /** The value for the garnolix.api property: http://127.0.0.1:<port>/api */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    // ---- set-up for tests and the start command ----

    public synchronized void registerApiKey(String code, String apiKey) {
        apiKeysByCode.put(code.toUpperCase(Locale.ROOT), apiKey);
    }

    public synchronized void setConfig(JSONObject config) { this.config = config; }

    public synchronized JSONObject config() { return config; }

    /** Replaces the served server list with this one realtime server. */
    public synchronized void setRealtimeServer(String host, int port, boolean secure) {
        try {
            JSONObject s = new JSONObject();
            s.put("hostname", host);
            if (host.matches("[0-9.]+|.*:.*")) s.put("ip", host);
            s.put("port", port);
            s.put("isSecure", secure);
            serverList = new JSONArray().put(s);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stores an image served at base() + path (path starts with '/'); returns its URL. */
    public synchronized String putImage(String path, byte[] bytes) {
        images.put(path, bytes);
        return base() + path;
    }

    // ---- what was received ----

    public synchronized List<Analysis> analyses() { return new ArrayList<>(analyses.values()); }

    public synchronized List<Command> commands(String analysisId) {
        Analysis a = analyses.get(analysisId);
        return a == null ? new ArrayList<>() : new ArrayList<>(a.commands);
    }

    public synchronized List<Command> commandsNamed(String name) {
        List<Command> out = new ArrayList<>();
        for (Analysis a : analyses.values()) for (Command c : a.commands) if (c.name.equals(name)) out.add(c);
        return out;
    }

    /** clientId -> apiKey of every client created. */
    public synchronized Map<String, String> clients() { return new LinkedHashMap<>(clients); }

    public synchronized Map<String, String> userProperties(String clientId) { return new HashMap<>(userProperties.getOrDefault(clientId, new HashMap<>())); }

    public synchronized List<String> events(String clientId) { return new ArrayList<>(events.getOrDefault(clientId, new ArrayList<>())); }

    public synchronized List<JSONObject> wifiPasswordDetails(String clientId) { return new ArrayList<>(wifiPasswordDetails.getOrDefault(clientId, new ArrayList<>())); }

    public synchronized List<ClientException> exceptions() { return new ArrayList<>(exceptions); }

    public synchronized List<Photo> photos() { return new ArrayList<>(photos); }

    /** clientId -> username generated for it. */
    public synchronized Map<String, String> usernames() { return new LinkedHashMap<>(usernames); }

    public synchronized List<String> userStates(String clientId) { return new ArrayList<>(userStates.getOrDefault(clientId, new ArrayList<>())); }

    /** How many requests reached path (e.g. "/create-client"), refused ones included. */
    public synchronized int hits(String path) { return hits.getOrDefault(path, 0); }

    /** Answers the next request to path with this status and {"success":false} (200 gives a refusal the client reads). */
    public synchronized void refuseNext(String path, int status) { refusals.computeIfAbsent(path, k -> new ArrayList<>()).add(status); }

    private synchronized Integer refusal(String path) {
        hits.merge(path, 1, Integer::sum);
        List<Integer> r = refusals.get(path);
        return r == null || r.isEmpty() ? null : r.remove(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(PREFIX.length());
            String method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String apiKey = ex.getRequestHeaders().getFirst("X-RT-API-KEY");
            byte[] raw = readBody(ex.getRequestBody());
            if (raw == null) { json(ex, 413, error("body too large")); return; }
            String body = new String(raw, StandardCharsets.UTF_8);
            Integer refused = refusal(path);
            if (refused != null) { json(ex, refused, error("refused")); return; }
            // Opened without the key header: the resolve lookup (sent before a key is known), the
            // self-help page (a browser link) and images (plain URL reads).
            boolean open = path.equals("/resolve-api-key") || path.equals("/self-help") || images.containsKey(path);
            if (!open && (apiKey == null || apiKey.isEmpty())) { json(ex, 401, error("X-RT-API-KEY is required")); return; }
            switch (path) {
                case "/config": if (allow(ex, "GET")) json(ex, 200, getConfig()); return;
                case "/server-list": if (allow(ex, "GET")) json(ex, 200, getServerList()); return;
                case "/create-client": if (allow(ex, "POST")) json(ex, 200, createClient(apiKey, new JSONObject(body))); return;
                case "/analysis": if (allow(ex, "POST")) createAnalysis(ex, apiKey, new JSONObject(body)); return;
                case "/analysis/handle-bulk": if (allow(ex, "PUT")) handleBulk(ex, apiKey, new JSONObject(body)); return;
                case "/user-property": if (allow(ex, "PUT")) json(ex, 200, userProperty(new JSONObject(body))); return;
                case "/user-event": if (allow(ex, "POST")) json(ex, 200, userEvent(new JSONObject(body))); return;
                case "/generate-username": if (allow(ex, "GET")) json(ex, 200, generateUsername(query.get("clientId"))); return;
                case "/wifi-password-details": if (allow(ex, "PUT")) json(ex, 200, wifiPassword(new JSONObject(body))); return;
                case "/track-client-exception": if (allow(ex, "POST")) json(ex, 200, clientException(form(body))); return;
                case "/user-photo": if (allow(ex, "POST")) json(ex, 200, userPhoto(new JSONObject(body))); return;
                case "/resolve-api-key": if (allow(ex, "GET")) json(ex, 200, resolveApiKey(query.get("query"))); return;
                case "/user-app-state": if (allow(ex, "POST")) json(ex, 200, userAppState(new JSONObject(body))); return;
                case "/self-help": if (allow(ex, "GET")) selfHelp(ex, query); return;
                default: image(ex, path);
            }
        } catch (JSONException | IllegalArgumentException e) {
            json(ex, 400, error("bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            json(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject getConfig() throws JSONException {
        return new JSONObject().put("config", config);
    }

    private synchronized JSONObject getServerList() throws JSONException {
        return new JSONObject().put("serverList", serverList);
    }

    private synchronized JSONObject createClient(String apiKey, JSONObject req) throws JSONException {
        String clientId = clientId(req.getString("clientId"));
        boolean created = !clients.containsKey(clientId);
        if (created) clients.put(clientId, apiKey);
        return ok().put("created", created);
    }

    private void createAnalysis(HttpExchange ex, String apiKey, JSONObject device) throws IOException, JSONException {
        String clientId = ex.getRequestHeaders().getFirst("X-RT-CLIENT-ID");
        if (clientId == null) { json(ex, 400, error("X-RT-CLIENT-ID is required")); return; }
        Analysis a = new Analysis(UUID.randomUUID().toString(), apiKey, clientId(clientId), device);
        synchronized (this) { analyses.put(a.id, a); }
        json(ex, 200, ok().put("analysisId", a.id));
    }

    private void handleBulk(HttpExchange ex, String apiKey, JSONObject req) throws IOException, JSONException {
        String analysisId = ex.getRequestHeaders().getFirst("X-RT-ANALYSIS-ID");
        String clientId = ex.getRequestHeaders().getFirst("X-RT-CLIENT-ID");
        JSONArray list = req.getJSONArray("commandList");
        synchronized (this) {
            Analysis a = analysisId == null ? null : analyses.get(analysisId);
            if (a == null) { json(ex, 404, error("unknown analysis " + analysisId)); return; }
            if (!a.apiKey.equals(apiKey)) { json(ex, 403, error("analysis " + analysisId + " belongs to another API key")); return; }
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                Command cmd = new Command(analysisId, clientId, apiKey, c.getString("command"), c.optJSONObject("body"));
                a.commands.add(cmd);
                if (cmd.name.equals("complete")) a.complete = true;
            }
        }
        json(ex, 200, ok().put("received", list.length()));
    }

    private synchronized JSONObject userProperty(JSONObject req) throws JSONException {
        String clientId = clientId(req.getString("clientId"));
        JSONObject obj = req.getJSONObject("obj");
        Map<String, String> props = userProperties.computeIfAbsent(clientId, k -> new HashMap<>());
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String k = it.next();
            props.put(k, obj.isNull(k) ? null : obj.getString(k));
        }
        return ok();
    }

    private synchronized JSONObject userEvent(JSONObject req) throws JSONException {
        events.computeIfAbsent(clientId(req.getString("clientId")), k -> new ArrayList<>()).add(req.getString("eventName"));
        return ok();
    }

    private synchronized JSONObject generateUsername(String clientId) throws JSONException {
        if (clientId == null) throw new IllegalArgumentException("clientId is required");
        clientId = clientId(clientId);
        Set<String> taken = new HashSet<>(usernames.values());
        String name;
        do {
            name = ADJECTIVES[random.nextInt(ADJECTIVES.length)] + NOUNS[random.nextInt(NOUNS.length)] + (100 + random.nextInt(9900));
        } while (taken.contains(name));
        usernames.put(clientId, name);
        return new JSONObject().put("username", name);
    }

    /** The SDK sends the special characters it found in the password and its length. */
    private synchronized JSONObject wifiPassword(JSONObject req) throws JSONException {
        String clientId = clientId(req.getString("clientId"));
        JSONObject obj = req.getJSONObject("obj");
        JSONArray special = obj.getJSONArray("wifiPasswordSpecialCharacters");
        int length = obj.getInt("wifiPasswordLength");
        wifiPasswordDetails.computeIfAbsent(clientId, k -> new ArrayList<>()).add(obj);
        return ok().put("hasSpecialCharacters", special.length() > 0).put("wifiPasswordLength", length);
    }

    private synchronized JSONObject clientException(Map<String, String> params) throws JSONException {
        String clientId = params.get("clientId");
        if (clientId == null || params.get("exceptionString") == null) throw new IllegalArgumentException("clientId and exceptionString are required");
        exceptions.add(new ClientException(clientId(clientId), params.get("exceptionString"), Boolean.parseBoolean(params.get("wasCaught"))));
        return ok();
    }

    private synchronized JSONObject userPhoto(JSONObject req) throws JSONException {
        String clientId = clientId(req.getString("clientId"));
        byte[] bytes = Base64.getMimeDecoder().decode(req.getString("base64"));
        if (bytes.length == 0) throw new IllegalArgumentException("empty photo");
        String id = UUID.randomUUID().toString();
        Photo p = new Photo(id, clientId, "/user-photo/" + id, bytes);
        photos.add(p);
        images.put(p.path, bytes);
        return ok().put("photoId", id).put("path", p.path);
    }

    /** A code that is not registered gets an answer without apiKey, which the app shows as an invalid code. */
    private synchronized JSONObject resolveApiKey(String code) throws JSONException {
        String apiKey = code == null ? null : apiKeysByCode.get(code.trim().toUpperCase(Locale.ROOT));
        if (apiKey == null) return new JSONObject().put("success", false).put("error", "no API key for code " + code);
        // The client config it hands on is the config that /config serves, which the app stores whole after
        // its config fetch too, so the app's flags read the same after either.
        return ok().put("apiKey", apiKey).put("clientConfig", config);
    }

    private synchronized JSONObject userAppState(JSONObject req) throws JSONException {
        userStates.computeIfAbsent(clientId(req.getString("clientId")), k -> new ArrayList<>()).add(req.getString("state"));
        return ok();
    }

    private void selfHelp(HttpExchange ex, Map<String, String> q) throws IOException {
        Analysis a;
        synchronized (this) { a = q.get("analysisId") == null ? null : analyses.get(q.get("analysisId")); }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Self help</title></head><body>");
        int status = 200;
        if (a == null || !a.clientId.equals(q.get("clientId"))) {
            status = 404;
            html.append("<h1>Analysis not found</h1><p>").append(esc(q.get("analysisId"))).append("</p>");
        } else {
            int count;
            boolean complete;
            synchronized (this) { count = a.commands.size(); complete = a.complete; }
            html.append("<h1>Analysis ").append(esc(a.id)).append("</h1><ul>")
                .append("<li>Client: ").append(esc(a.clientId)).append("</li>")
                .append("<li>Run: ").append(esc(q.get("runId"))).append("</li>")
                .append("<li>Results received: ").append(count).append("</li>")
                .append("<li>Status: ").append(complete ? "complete" : "running").append("</li></ul>");
        }
        send(ex, status, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) { bytes = images.get(path); }
        if (bytes == null || !ex.getRequestMethod().equals("GET")) { json(ex, 404, error("not found: " + path)); return; }
        String type = "application/octet-stream";
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) type = "image/jpeg";
        else if (bytes.length > 3 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') type = "image/png";
        else if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') type = "image/gif";
        send(ex, 200, type, bytes);
    }

    // ---- helpers ----

    /** Normalises a client id, rejecting what is not a UUID. */
    private static String clientId(String s) {
        return UUID.fromString(s).toString();
    }

    private static JSONObject ok() throws JSONException { return new JSONObject().put("success", true); }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("success", false).put("error", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static boolean allow(HttpExchange ex, String method) throws IOException {
        if (ex.getRequestMethod().equals(method)) return true;
        ex.getResponseHeaders().set("Allow", method);
        json(ex, 405, error("use " + method));
        return false;
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            if (out.size() + n > MAX_BODY) return null;
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a query string or a form-encoded body. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The analysis config held until setConfig. Every target is on this machine: DNS lookups of
     * localhost through 127.0.0.1, traceroute and network map to 127.0.0.1, and TCP latency
     * (pingBlaster "host:port") to this server's own port. Tasks that reach the LAN, the realtime
     * server or outside hosts are off; so is MTR, whose trace runs four minutes. Timings follow the
     * SDK's health-check config. clientConfig is what the app reads (also handed out by
     * resolve-api-key).
     */
    static JSONObject defaultConfig(int port) {
        try {
            JSONObject c = new JSONObject();
            c.put("maxScanTimeMillis", 45000).put("maxScanTimeText", "45 seconds").put("selfHelpEnabled", true);
            c.put("maskAddresses", false).put("maskMacAddresses", false).put("anonymizeBssids", false);
            c.put("identifyEnabled", false).put("speedTestEnabled", false).put("dynamicPingBlasterEnabled", false);
            c.put("locationEnabled", false).put("ssdpQueryEnabled", false).put("nsdEnabled", false).put("arpEnabled", false);
            c.put("arpHostnameQueryEnabled", false).put("httpDeviceDiscoveryEnabled", false).put("broadcastDiscoveryEnabled", false);
            c.put("routerHTTPEnabled", false).put("connectivityCheckEnabled", false).put("localDevicePingBlasterEnabled", false);
            c.put("statusObjectFetchEnabled", false).put("wanSoapTaskEnabled", false).put("hnapInformationTaskEnabled", false);
            c.put("tcpPortCheckEnabled", false).put("udpPortCheckEnabled", false).put("udpSessionTimeoutEnabled", false);
            c.put("dnsLookupEnabled", true);
            c.put("dnsLookupList", new JSONArray().put(new JSONObject().put("hostname", "localhost").put("server", "127.0.0.1")));
            c.put("dnsQueryEnabled", true).put("dnsServerToQuery", "127.0.0.1");
            c.put("dnsURLToResolve", "localhost").put("dnsExpectedResult", "127.0.0.1");
            c.put("tracerouteEnabled", true).put("tracerouteList", new JSONArray().put("127.0.0.1")).put("tracerouteTarget", "127.0.0.1");
            c.put("tracerouteCount", 2).put("tracerouteMaxHops", 10).put("tracerouteTaskMaxHops", 10);
            c.put("mtrEnabled", false).put("mtrHost", "127.0.0.1").put("mtrMaxHops", 10);
            c.put("networkMapTracerouteEnabled", true).put("networkMapTracerouteTargets",
                    new JSONArray().put(new JSONObject().put("host", "127.0.0.1").put("label", "loopback").put("maxHops", 10)));
            c.put("pingBlasterEnabled", true).put("pingBlasterTaskHostnameListNew", new JSONArray().put("127.0.0.1:" + port));
            c.put("pingBlasterTaskMaxPings", 50).put("pingBlasterTaskMaxMillis", 30000).put("pingBlasterTaskMinPings", 5);
            c.put("wifiInformationEnabled", true);
            c.put("wifiInformationTaskTimeoutMillis", 20000).put("wifiInformationTaskScanDelayMillis", 10000);
            c.put("ssdpQueryTaskMaxScanTimeMillis", 15000).put("ssdpQueryTaskMaxFetchTimeMillis", 5000);
            c.put("nsdDiscoveryTaskTimeoutMillis", 5000).put("nsdTaskTimeoutMillis", 20000).put("nsdTaskRunTwice", false);
            c.put("localDevicePingBlasterTaskMaxPings", 50).put("localDevicePingBlasterTaskMinPings", 5);
            c.put("localDevicePingBlasterTaskTimeoutSeconds", 2).put("localDevicePingBlasterTaskDelayMillis", 40);
            c.put("localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis", 15000);
            c.put("localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis", 15000);
            c.put("localDevicePingBlasterTaskTargetsPerBatch", 5).put("localDevicePingBlasterTCPPingEnabled", true);
            c.put("udpSessionTimeoutMaxTimeoutMillis", 119000).put("wanSoapTaskInitialDelayMillis", 15000);
            c.put("routerHTTPTimeoutMillis", 2500).put("arpMaxRuntimeMillis", 8000);
            c.put("clientConfig", new JSONObject().put("nextToRouter", false));
            return c;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Start command: java local.VendorServer [CODE=apiKey ...]; prints base() and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        VendorServer vs = start();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) vs.registerApiKey(a.substring(0, i), a.substring(i + 1));
        }
        System.out.println(vs.base());
        Thread.currentThread().join();
    }
}
