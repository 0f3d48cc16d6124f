package com.garnolix.androidsdk.helpers;

import android.os.Handler;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills the ARP cache by sending one empty datagram to every address of the subnet, then reads
 * /proc/net/arp into a map of IP address to MAC address. Without a configured address and netmask
 * the gateway's /24 is swept.
 */
public class ArpScanner {
    /**
     * The sweep stops sending after this long, so wide subnets are only partly covered.
     */
    static final int SWEEP_MAX_MS = 5000;
    /**
     * Time left for the ARP replies to arrive after the sweep.
     */
    static final int SETTLE_MS = 1000;

    final String gatewayIp;
    final String localAddress;
    final String netmask;
    final GarnoLixCallback<Map<String, String>> callback;
    final Handler handler;

    public ArpScanner(String gatewayIp, String localAddress, String netmask, GarnoLixCallback<Map<String, String>> callback) {
        this.gatewayIp = gatewayIp;
        this.localAddress = localAddress;
        this.netmask = netmask;
        this.callback = callback;
        this.handler = GarnoLixCallback.getHandler();
    }

    public void scan() {
        new SafeThread() {
            @Override
            public void run() {
                sweep();
                // readArpTable runs only after sweep returns, settle sleep included, so the
                // replies have had time to reach the kernel's table.
                callback.postResponse(handler, readArpTable());
            }
        }.start();
    }

    /**
     * Packs the four bytes big-endian; & 0xff undoes Java's signed bytes, so 192 stays 192 rather
     * than -64.
     */
    static int toInt(String address) throws IOException {
        byte[] bytes = InetAddress.getByName(address).getAddress();
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    void sweep() {
        DatagramSocket socket = null;
        try {
            int mask = toInt(netmask != null ? netmask : "255.255.255.0");
            int network = toInt(localAddress != null ? localAddress : gatewayIp) & mask;
            // The inverted mask is the broadcast host part: ~0xFFFFFF00 is 255, so the loop covers
            // hosts 1 to 254.
            int hostCount = ~mask;
            socket = new DatagramSocket();
            byte[] empty = new byte[0];
            long start = SystemClock.uptimeMillis();
            // Host parts 1 to hostCount - 1: the network and broadcast addresses are left out.
            for (int i = 1; i < hostCount && SystemClock.uptimeMillis() - start < SWEEP_MAX_MS; i++) {
                int ip = network | i;
                InetAddress target = InetAddress.getByAddress(new byte[]{
                        (byte) (ip >>> 24), (byte) (ip >>> 16), (byte) (ip >>> 8), (byte) ip});
                // The discard port; only the ARP request the kernel sends first matters.
                socket.send(new DatagramPacket(empty, 0, target, 9));
            }
            Thread.sleep(SETTLE_MS);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                // Closed in finally so a send failure partway through the sweep still releases the
                // socket.
                socket.close();
            }
        }
    }

    /**
     * Lines look like "192.168.1.1  0x1  0x2  aa:bb:cc:dd:ee:ff  *  wlan0"; incomplete entries carry
     * an all-zero MAC and are skipped. Android 10 and later deny apps this file, which then gives an
     * empty map.
     */
    static Map<String, String> readArpTable() {
        Map<String, String> table = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            // the first line is the column header
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // Columns are split on runs of whitespace; index 0 is the IP address and index 3
                // the MAC.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && !parts[3].equals("00:00:00:00:00:00")) {
                    table.put(parts[0], parts[3]);
                }
            }
        } catch (IOException e) {
            Log2.error("ArpScanner", "Cannot read /proc/net/arp", "" + e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        // A read failure partway through still returns the rows read before it.
        return table;
    }
}
