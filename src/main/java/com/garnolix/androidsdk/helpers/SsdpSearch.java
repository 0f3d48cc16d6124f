package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSDP discovery: one M-SEARCH per search target from the phone's Wi-Fi address, the unicast
 * replies collected for the search time, then each device description fetched from its LOCATION.
 */
public class SsdpSearch {

    /**
     * Header names are upper-cased and values trimmed. A header that is missing from the reply
     * stays null.
     */
    public static class SsdpDevice {
        /**
         * The reply as received.
         */
        public final String query;
        /**
         * The reply's ST header.
         */
        public final String searchTarget;
        /**
         * Replies without a LOCATION are dropped in search.
         */
        public final String location;
        /**
         * Part of the key that drops repeated replies.
         */
        final String usn;
        /**
         * The description XML at location, or null when it could not be fetched.
         */
        public String description;

        SsdpDevice(String reply) {
            query = reply;
            Map<String, String> headers = new HashMap<>();
            // Lines end in LF with an optional CR. A header that appears twice keeps its last
            // value.
            for (String line : reply.split("\r?\n")) {
                // The first colon splits name from value, so the colons of a URL stay in the
                // value. Lines without a colon, such as the status line, are skipped.
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
                }
            }
            searchTarget = headers.get("ST");
            location = headers.get("LOCATION");
            usn = headers.get("USN");
        }

        /**
         * Only the raw reply is written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("query", query);
            return json;
        }
    }

    /**
     * The standard SSDP multicast group and port.
     */
    private static final String SSDP_ADDRESS = "239.255.255.250";
    private static final int SSDP_PORT = 1900;

    private final Context context;
    private final Set<String> searchTargets;
    private final int searchTimeMs;
    private final int fetchTimeMs;
    private final String localAddress;
    private final GarnoLixCallback<List<SsdpDevice>> callback;
    private final Handler handler;

    public SsdpSearch(Context context, Set<String> searchTargets, int searchTimeMs, int fetchTimeMs, String localAddress,
                      GarnoLixCallback<List<SsdpDevice>> callback) {
        this.context = context;
        this.searchTargets = searchTargets;
        this.searchTimeMs = searchTimeMs;
        this.fetchTimeMs = fetchTimeMs;
        this.localAddress = localAddress;
        this.callback = callback;
        // The handler is taken on the constructing thread, and the device list is posted through
        // it.
        this.handler = GarnoLixCallback.getHandler();
    }

    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                List<SsdpDevice> devices = search();
                // Many services of one device share a description, so each location is fetched once.
                Map<String, String> descriptions = new HashMap<>();
                for (SsdpDevice device : devices) {
                    // containsKey also caches a failed (null) fetch, so a location is never
                    // retried.
                    if (!descriptions.containsKey(device.location)) {
                        descriptions.put(device.location, fetchDescription(device.location));
                    }
                    device.description = descriptions.get(device.location);
                }
                Log2.info("SsdpSearch", "Devices found: " + devices.size());
                // Posted even when the list is empty.
                callback.postResponse(handler, devices);
            }
        }.start();
    }

    /**
     * Devices come in the order of their first reply. An IOException ends the search early and
     * returns the devices found so far.
     */
    List<SsdpDevice> search() {
        // One entry per service of a device; repeated replies are dropped.
        Map<String, SsdpDevice> devices = new LinkedHashMap<>();
        MulticastSocket socket = null;
        try {
            InetAddress local = InetAddress.getByName(localAddress);
            // Bound to the Wi-Fi address on an ephemeral port, so the unicast replies come back to
            // this socket.
            socket = new MulticastSocket(new InetSocketAddress(local, 0));
            // The M-SEARCH leaves through the Wi-Fi interface.
            socket.setInterface(local);
            InetAddress group = InetAddress.getByName(SSDP_ADDRESS);
            for (String target : searchTargets) {
                // With MX 3, devices may wait up to 3 seconds before replying, so a shorter
                // searchTimeMs can miss them.
                byte[] request = ("M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: 3\r\n"
                        + "ST: " + target + "\r\n\r\n").getBytes("UTF-8");
                socket.send(new DatagramPacket(request, request.length, group, SSDP_PORT));
            }
            // A reply longer than 4096 bytes is truncated. The buffer is reused, which is safe
            // because each reply is copied into a String before the next receive.
            byte[] buffer = new byte[4096];
            long deadline = SystemClock.uptimeMillis() + searchTimeMs;
            long left;
            while ((left = deadline - SystemClock.uptimeMillis()) > 0) {
                // left is at least 1 here, so the timeout never becomes 0, which would mean wait
                // forever.
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout ends the collection; the deadline has passed.
                    break;
                }
                SsdpDevice device = new SsdpDevice(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                if (device.location == null) {
                    continue;
                }
                // A device that replies under several STs gives several entries. A missing USN
                // becomes "null" in the key.
                String key = device.usn + " " + device.searchTarget + " " + device.location;
                if (!devices.containsKey(key)) {
                    devices.put(key, device);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return new ArrayList<>(devices.values());
    }

    /**
     * GETs the description over Wi-Fi within fetchTimeMs for connecting and as much for reading;
     * null on any failure.
     */
    String fetchDescription(String location) {
        HttpURLConnection connection = null;
        try {
            connection = new ConnectivityConnector(context).createConnection(new URL(location));
            connection.setConnectTimeout(fetchTimeMs);
            connection.setReadTimeout(fetchTimeMs);
            // Any status other than 200 gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                body.write(chunk, 0, read);
            }
            // Decoded as UTF-8 whatever the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log2.info("SsdpSearch", "Description failed", location, "" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
