/*
 * Gathers candidate hosts on the local network and probes them in timed batches. doWork merges
 * several sources into one map keyed by address, so each host is probed once: the seed list,
 * optionally the local address, and the cached results of the ARP, HTTP, NSD, SSDP and broadcast
 * discovery tasks, filtered by config unless every device should be pinged. It then queues the
 * hosts, sets pendingHits to their count and spreads the configured ping duration across batches.
 * hitNextBatch starts a ping probe and TCP identification connections for each host in a batch,
 * then re-arms itself through NextPingBatchTask. Each probe reports through PortResultCallback
 * into recordResult, which sends the host's result and finishes the task once every host has
 * reported.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Ipv4PingProbe;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.LocalServerFinder;
import com.garnolix.androidsdk.helpers.NsdWrapper;
import com.garnolix.androidsdk.helpers.SocketConnection;
import com.garnolix.androidsdk.helpers.SocketPingProbe;
import com.garnolix.androidsdk.helpers.SsdpSearch;
import com.garnolix.androidsdk.helpers.BroadcastDiscovery;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;

public class LocalDevicePingTask extends ClientTask {
    private final AnalysisConfig config;
    /**
     * Set from the config's ping batch size in doWork; caps how many hosts one hitNextBatch call
     * starts.
     */
    private int hostsPerBatch;
    private final HttpDeviceDiscoveryTask httpCache;
    private final NsdTask nsdBrowser;
    private final SsdpQueryTask ssdpCache;
    private final ARPDiscoveryTask neighborTable;
    private final BroadcastDiscoveryTask broadcastCache;
    /**
     * Built in doWork and consumed from its end by hitNextBatch, one entry per started host.
     */
    private List<HostEntry> hostQueue;
    private List<String> seedHosts;
    private List<String> manualHosts;
    private String localAddress;
    /**
     * Incremented at the start of every hitNextBatch call; once it reaches batchCount, no further
     * batch is scheduled.
     */
    private int batchesRun;
    private int batchCount;
    /**
     * Serves both as the gap between batches and as a timing value handed to each probe.
     */
    private int batchDelayMs;
    /**
     * Hosts whose result has not been recorded yet; it starts at the host count and recordResult
     * decrements it under the object lock.
     */
    private int pendingHits = 0;

    /**
     * One candidate host. Equality and hashing use only the final address string, so two entries
     * that resolve to the same scoped or unscoped address are equal.
     */
    class HostEntry {
        public final String address;
        /**
         * Filled with ports taken from SSDP location URLs; hitNextBatch uses the first one as the
         * socket ping port.
         */
        public final List<Integer> openPorts = new ArrayList();
        public final String hostname;
        /**
         * Set by PortResultCallback when the probe answers; it is null until then.
         */
        public List<Integer> results;
        /**
         * Defaults to false; it is set true before a socket ping and later replaced by
         * SocketPingReadyCallback, and it stays false on the Ipv4PingProbe path.
         */
        boolean reachable;

        public HostEntry(String address, String hostname) {
            // IPv6 addresses get the local interface as scope; only link-local ones keep it
            if (address.contains(":")) {
                if (!address.contains("%")) {
                    // The interface name is looked up again through WifiManager for every IPv6
                    // entry that has no scope.
                    String iface = LocalDevicePingTask.this.getLocalInterfaceName();
                    address = address + "%" + iface;
                }
                // Example: "fe80::1" becomes "fe80::1%wlan0" and keeps the suffix because it is
                // link-local, while "2001:db8::1%wlan0" is cut back to "2001:db8::1". If parsing
                // throws, the scoped form is kept. Strings without a colon are not changed.
                String unscoped = address.substring(0, address.indexOf("%"));
                try {
                    Inet6Address inet6 = (Inet6Address) InetAddress.getByName(unscoped);
                    if (!inet6.isLinkLocalAddress()) {
                        address = address.substring(0, address.indexOf("%"));
                    }
                } catch (Exception e) {
                }
            }
            this.address = address;
            this.hostname = hostname;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof HostEntry)) {
                return false;
            }
            return ((HostEntry) obj).address.equals(this.address);
        }

        @Override
        public int hashCode() {
            return this.address.hashCode();
        }
    }

    public LocalDevicePingTask(Context context, RealtimeClient client, AnalysisConfig config, SsdpQueryTask ssdpCache, NsdTask nsdBrowser, HttpDeviceDiscoveryTask httpCache, ARPDiscoveryTask arpCache, BroadcastDiscoveryTask broadcastCache, String localAddress, List<String> seedHosts) {
        super(context, client, "LocalDevicePingBlasterTask");
        this.config = config;
        this.ssdpCache = ssdpCache;
        this.nsdBrowser = nsdBrowser;
        this.httpCache = httpCache;
        this.neighborTable = arpCache;
        this.broadcastCache = broadcastCache;
        this.seedHosts = seedHosts;
        this.localAddress = localAddress;
        this.batchesRun = 0;
    }

    /**
     * Called once for each probe response. Because pendingHits starts at the host count,
     * finish(true) runs when the last expected response arrives.
     */
    protected synchronized void recordResult(HostEntry result) {
        Log2.debug("LocalDevicePingBlasterTask", "processResults", result.address + ": " + result.results.size());
        getClient().sendLocalPingBlasterResult(result.address, result.hostname, result.reachable, result.results);
        this.pendingHits--;
        if (this.pendingHits <= 0) {
            finish(true);
        }
    }

    /**
     * Splits on a colon, whitespace or hyphen and decodes each part as hex by prefixing it with
     * "0x"; byteValue keeps only the low 8 bits, so "aa" gives 170, stored as the byte -86. With
     * fewer than six parts, the remaining bytes stay zero.
     */
    private static byte[] macToBytes(String macAddress) {
        String[] macAddressParts = macAddress.split("[:\\s-]");
        byte[] macAddrBytes = new byte[6];
        for (int i = 0; i < macAddressParts.length; i++) {
            String hex = "0x" + macAddressParts[i];
            macAddrBytes[i] = Integer.decode(hex).byteValue();
        }
        return macAddrBytes;
    }

    /**
     * The connection's outcome is handled by TcpIdentifyListener, which reports the port entry's
     * label for this address; the SocketConnection object itself is not kept.
     */
    void startTcpIdentification(String address, AnalysisConfig.PortEntry port) {
        Log2.debug("LocalDevicePingBlasterTask", "TCP startTCPDeviceIdentification: " + address);
        new SocketConnection(address, port.port, this.config.getTcpIdentificationTimeoutMs(), true, new TcpIdentifyListener(this, address, port));
    }

    @Override
    protected void doWork() {
        // Keyed by the address string. The first source to add a key sets its hostname, and later
        // sources skip keys that already exist, except that SSDP adds ports to existing entries.
        Map<String, HostEntry> hostEntries = new HashMap<>();
        for (String host : this.seedHosts) {
            hostEntries.put(host, new HostEntry(host, null));
        }
        if (this.config.shouldPingLocalAddress() && !hostEntries.containsKey(this.localAddress)) {
            hostEntries.put(this.localAddress, new HostEntry(this.localAddress, null));
        }
        // Without a filter, every ARP entry is added. Otherwise an entry is added only when its
        // MAC string starts with one of the configured prefixes, so a MAC that matches several
        // prefixes is still added once.
        if (this.neighborTable != null) {
            Map<String, String> arpMap = this.neighborTable.getArpResults();
            for (String arpEntry : arpMap.keySet()) {
                String mac = arpMap.get(arpEntry);
                if (!this.config.shouldPingAllDevices()) {
                    for (String prefix : this.config.getArpMacPrefixes()) {
                        if (mac.startsWith(prefix) && !hostEntries.containsKey(arpEntry)) {
                            hostEntries.put(arpEntry, new HostEntry(arpEntry, null));
                        }
                    }
                } else if (!hostEntries.containsKey(arpEntry)) {
                    hostEntries.put(arpEntry, new HostEntry(arpEntry, null));
                }
            }
        }
        // The ServerInfo url string is used as the host address exactly as it is, with no URL
        // parsing.
        if (this.httpCache != null) {
            for (LocalServerFinder.ServerInfo info : this.httpCache.getResults()) {
                if (!hostEntries.containsKey(info.url)) {
                    hostEntries.put(info.url, new HostEntry(info.url, null));
                }
            }
        }
        // When filtering, a service counts only if its domain is in the configured domains and its
        // type matches a pattern. The instance name becomes the address, and the display name is
        // the only hostname any source supplies here.
        if (this.nsdBrowser != null) {
            for (NsdWrapper.NsdServiceInfo serviceInfo : this.nsdBrowser.getServices()) {
                if (!this.config.shouldPingAllDevices()) {
                    Set<String> desiredServices = this.config.getNsdServicePatterns();
                    if (this.config.getNsdDomains().contains(serviceInfo.domain)) {
                        boolean matchSuccess = desiredServices.size() == 0;
                        for (String desiredServiceRegex : desiredServices) {
                            // Matching ignores case; an empty pattern set accepts every service
                            // in an allowed domain.
                            if (Pattern.compile(desiredServiceRegex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(serviceInfo.serviceType).find()) {
                                matchSuccess = true;
                            }
                        }
                        if (!matchSuccess) {
                            continue;
                        } else if (!hostEntries.containsKey(serviceInfo.instanceName)) {
                            hostEntries.put(serviceInfo.instanceName, new HostEntry(serviceInfo.instanceName, serviceInfo.displayName));
                        }
                    }
                } else if (!hostEntries.containsKey(serviceInfo.instanceName)) {
                    hostEntries.put(serviceInfo.instanceName, new HostEntry(serviceInfo.instanceName, serviceInfo.displayName));
                }
            }
        }
        if (this.ssdpCache != null) {
            for (SsdpSearch.SsdpDevice device : this.ssdpCache.getDevices()) {
                if (device.description != null) {
                    if (!this.config.shouldPingAllDevices()) {
                        for (String routerString : this.config.getSsdpDescriptionFilters()) {
                            if (device.description.contains(routerString)) {
                                try {
                                    URL url = new URL(device.location);
                                    if (!hostEntries.containsKey(url.getHost())) {
                                        hostEntries.put(url.getHost(), new HostEntry(url.getHost(), null));
                                    }
                                    hostEntries.get(url.getHost()).openPorts.add(Integer.valueOf(url.getPort()));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        try {
                            URL url = new URL(device.location);
                            if (!hostEntries.containsKey(url.getHost())) {
                                hostEntries.put(url.getHost(), new HostEntry(url.getHost(), null));
                            }
                            hostEntries.get(url.getHost()).openPorts.add(Integer.valueOf(url.getPort()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (this.broadcastCache != null) {
            for (BroadcastDiscovery.DiscoveryResponse device : this.broadcastCache.getDevices()) {
                if (!hostEntries.containsKey(device.address)) {
                    hostEntries.put(device.address, new HostEntry(device.address, null));
                }
            }
        }
        // With no candidates, the task finishes successfully without starting any probe or timer.
        if (hostEntries.size() == 0) {
            Log2.debug("LocalDevicePingBlasterTask", "No devices to hit!");
            finish(true);
            return;
        }
        // Entries use the form "address:::name"; entries without ":::" are skipped, and existing
        // addresses are not overwritten.
        if (this.manualHosts != null) {
            for (String host : this.manualHosts) {
                if (host.contains(":::")) {
                    String[] pieces = host.split(":::");
                    if (!hostEntries.containsKey(pieces[0])) {
                        hostEntries.put(pieces[0], new HostEntry(pieces[0], pieces[1]));
                    }
                }
            }
        }
        if (hostEntries.size() == 0) {
            Log2.debug("LocalDevicePingBlasterTask", "No devices found");
            finish(true);
            return;
        }
        // The queue order follows HashMap iteration, not the order in which sources were merged.
        this.hostQueue = new ArrayList();
        for (HostEntry entry : hostEntries.values()) {
            this.hostQueue.add(entry);
        }
        // Set before the first batch starts, so recordResult cannot finish the task early while
        // later batches are still queued.
        this.pendingHits = hostEntries.size();
        this.hostsPerBatch = this.config.getPingBatchSize();
        double size = this.hostQueue.size();
        double batchSize = this.hostsPerBatch;
        // Doubles avoid integer division. Example: 25 hosts with a batch size of 10 give ceil(2.5)
        // = 3 batches, and a 30000 ms duration then gives a batchDelayMs of 10000.
        this.batchCount = (int) Math.ceil(size / batchSize);
        this.batchDelayMs = (int) (((float) this.config.getPingDurationMs()) / this.batchCount);
        hitNextBatch();
    }

    /**
     * Matches the Wi-Fi MAC against each interface's hardware address by numeric BigInteger value
     * and returns the first matching interface name. Interfaces without a hardware address are
     * skipped, and "wlan0" is returned when nothing matches or enumeration throws.
     */
    protected String getLocalInterfaceName() {
        WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService("wifi");
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String macAddr = wifiInfo.getMacAddress();
        byte[] macAddrBytes = macToBytes(macAddr);
        BigInteger bigMac = new BigInteger(macAddrBytes);
        String interfaceName = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface iface : interfaces) {
                        byte[] nicBytes = iface.getHardwareAddress();
                        if (nicBytes != null) {
                            BigInteger nicMac = new BigInteger(nicBytes);
                            if(nicMac.equals(bigMac)){
                                interfaceName = iface.getName();
                                break;
                            }
                        }
                     }
        } catch (SocketException ex) {
            Log.e("WifiGet", "Socket excpetion: " + ex.getMessage());
        }
        return interfaceName;
    }

    void hitNextBatch() {
        // Counted before any host starts, so the check after the loop sees this batch as already
        // run.
        this.batchesRun++;
        int started = 0;
        while (true) {
            if (started >= this.hostsPerBatch || this.hostQueue.size() == 0) {
                break;
            }
            // Taking from the end of the ArrayList avoids shifting the remaining elements.
            HostEntry entry = this.hostQueue.get(this.hostQueue.size() - 1);
            this.hostQueue.remove(this.hostQueue.size() - 1);
            Log2.debug("LocalDevicePingBlasterTask", "Time to hit: " + entry);
            PortResultCallback portCallback = new PortResultCallback(this, entry);
            if (this.config.shouldUseSocketPing()) {
                entry.reachable = true;
                int port = entry.openPorts.size() > 0 ? entry.openPorts.get(0).intValue() : 0;
                // The probe is handed SocketPingReadyCallback, which starts the prepared task and
                // replaces the optimistic reachable flag.
                SocketPingProbe.create(getContext(), this.localAddress, port, entry.address, portCallback, null, this.batchDelayMs, this.config.getPingCount(), this.config.getPingDelayMs(), this.config.getPingTimeoutSeconds(), this.config.getPingMinPings(), new SocketPingReadyCallback(this, entry));

            }
            else {
                Ipv4PingProbe pingTask = new Ipv4PingProbe(entry.address, portCallback, null, this.batchDelayMs, this.config.getPingCount(), this.config.getPingDelayMs(), this.config.getPingTimeoutSeconds(), this.config.getPingMinPings());
                pingTask.start();
            }
            // TCP identification runs for every configured port on every host, regardless of which
            // ping path is used.
            for (AnalysisConfig.PortEntry port : this.config.getTcpIdentificationPorts()) {
                startTcpIdentification(entry.address, port);
            }
            started++;
        }
        // Example with 3 batches: calls 1 and 2 schedule a successor and call 3 returns.
        // Scheduling also stops early if every result has already been recorded.
        if (this.batchesRun >= this.batchCount || this.pendingHits <= 0) {
            return;
        }
        new Timer().schedule(new NextPingBatchTask(this), this.batchDelayMs);
    }
}
