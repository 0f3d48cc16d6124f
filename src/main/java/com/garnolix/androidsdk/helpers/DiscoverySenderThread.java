package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Broadcasts the probe retries times, to the port given by the entry's flags, until interrupted;
 * the bound port of the discovery is only the local one.
 */
class DiscoverySenderThread extends SafeThread {

    final BroadcastDiscovery discovery;

    DiscoverySenderThread(BroadcastDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        try {
            // Sending to a broadcast address needs SO_BROADCAST, so it is set before the first
            // send.
            discovery.socket.setBroadcast(true);
            // The garnolix.broadcastAddress system property can replace the limited broadcast
            // address.
            InetAddress broadcast = InetAddress.getByName(System.getProperty("garnolix.broadcastAddress", "255.255.255.255"));
            // The interrupt is checked once per retry; one arriving during the sleep ends the loop
            // through InterruptedException instead.
            for (int i = 0; i < discovery.retries && !interrupted(); i++) {
                // flags serves as the destination port of every probe.
                discovery.socket.send(new DatagramPacket(discovery.probe, discovery.probe.length, broadcast, discovery.flags));
                Log2.info("BroadcastDiscovery", "Probe sent", "" + discovery.flags);
                // Spaces the retries out so a lost datagram is not lost with all its copies.
                Thread.sleep(250);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // stop() interrupts the sender when the timeout ends the discovery
        }
    }

}
