/*
 * Stands in for a UPnP device of the LAN (a home router's Internet Gateway Device, a media box): it
 * answers SSDP M-SEARCHes and serves its description and WANCommonInterfaceConfig SOAP control over
 * HTTP, all on loopback. Its SSDP socket is bound to 239.255.255.250:1900 and joins that group on
 * the loopback interface only, so it hears the searches sent out of lo; it answers each from its own
 * address (127.x.y.z, an address of its own) with one reply per search target it has (all of them
 * for ssdp:all). Its HTTP server, on the same address: GET /description.xml gives the description
 * the test set, POST /upnp/control/WANCommonIFC1 answers the four WAN counters with a value that
 * grows by one per call (from 1001). It keeps the search targets
 * asked and the SOAPAction headers received.
 */
package local;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class UpnpDevice {
    public static final String WAN_SERVICE = "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1";
    public static final String CONTROL_PATH = "/upnp/control/WANCommonIFC1";

    private final String host;
    private final List<String> searchTargets;
    private final String description;
    private final String usn = "uuid:" + UUID.randomUUID();
    private final MulticastSocket ssdp;
    private final DatagramSocket reply;
    private final HttpServer http;
    private final AtomicInteger counter = new AtomicInteger(1000);
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private final List<String> soapActions = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean stopped;

    /** A description naming the WANCommonInterfaceConfig service and its control URL. */
    public static String gatewayDescription(String modelName) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType><modelName>" + modelName + "</modelName>"
                + "<serviceList><service><serviceType>urn:schemas-upnp-org:service:Layer3Forwarding:1</serviceType>"
                + "<controlURL>/upnp/control/L3F</controlURL></service>"
                + "<service><serviceType>" + WAN_SERVICE + "</serviceType><controlURL>" + CONTROL_PATH + "</controlURL></service>"
                + "</serviceList></device></root>";
    }

    /** Starts on host (a loopback address) with these search targets and this description. */
    public static UpnpDevice start(String host, String description, String... searchTargets) throws IOException {
        return new UpnpDevice(host, description, searchTargets);
    }

    private UpnpDevice(String host, String description, String[] searchTargets) throws IOException {
        this.host = host;
        this.description = description;
        this.searchTargets = new ArrayList<>();
        Collections.addAll(this.searchTargets, searchTargets);
        InetAddress address = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(address, 0), 8);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/description.xml", ex -> send(ex, 200, this.description));
        http.createContext(CONTROL_PATH, ex -> {
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            soapActions.add(action);
            String name = action.substring(action.indexOf('#') + 1, action.length() - 1);
            // Any action name gets a reply holding one counter value in this stub, unlike a real
            // WANCommonInterfaceConfig service, which answers an action it does not define with a
            // SOAP fault (UPnP error 401, Invalid Action).
            String value = name.startsWith("GetTotal") ? name.substring("GetTotal".length()) : "Value";
            send(ex, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                    + "<u:" + name + "Response xmlns:u=\"" + WAN_SERVICE + "\"><New" + value + ">" + counter.incrementAndGet()
                    + "</New" + value + "></u:" + name + "Response></s:Body></s:Envelope>");
        });
        http.start();
        reply = new DatagramSocket(new InetSocketAddress(address, 0));
        ssdp = new MulticastSocket(new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 1900));
        ssdp.joinGroup(new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 1900),
                NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")));
        ssdp.setSoTimeout(200);
        Thread t = new Thread(this::answer, "UpnpDevice " + host);
        t.setDaemon(true);
        t.start();
    }

    public String location() {
        return "http://" + host + ":" + port() + "/description.xml";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String usn() {
        return usn;
    }

    /** The ST of every M-SEARCH heard, in order. */
    public List<String> searches() {
        synchronized (searches) {
            return new ArrayList<>(searches);
        }
    }

    /** The SOAPAction header of every control request, in order. */
    public List<String> soapActions() {
        synchronized (soapActions) {
            return new ArrayList<>(soapActions);
        }
    }

    public void stop() {
        stopped = true;
        ssdp.close();
        reply.close();
        http.stop(0);
    }

    private void answer() {
        byte[] buffer = new byte[2048];
        while (!stopped) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!search.startsWith("M-SEARCH")) continue;
                String st = null;
                for (String line : search.split("\r\n")) {
                    if (line.toUpperCase().startsWith("ST:")) st = line.substring(3).trim();
                }
                searches.add(st);
                // Replies go out at once, whatever MX the search gives, unlike a UPnP device,
                // which waits a random time of up to MX seconds before answering.
                for (String target : searchTargets) {
                    if (target.equals(st) || "ssdp:all".equals(st)) {
                        byte[] r = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                                + "\r\nSERVER: Linux/5.4 UPnP/1.0 Local/1.0\r\nST: " + target + "\r\nUSN: " + usn + "::" + target
                                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        reply.send(new DatagramPacket(r, r.length, packet.getSocketAddress()));
                    }
                }
            } catch (SocketTimeoutException e) {
                // look at stopped again
            } catch (IOException e) {
                if (!stopped) e.printStackTrace();
                return;
            }
        }
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
