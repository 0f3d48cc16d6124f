/*
 * Receives datagrams on the discovery's shared socket until the thread is interrupted or receive
 * throws, as it does once the socket is closed. It records a DiscoveryResponse for any sender
 * whose payload contains the magic bytes anywhere.
 */
package com.garnolix.androidsdk.helpers;

import android.util.Base64;

import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.net.DatagramPacket;

class DiscoveryListenerThread extends SafeThread {

    final BroadcastDiscovery discovery;

    DiscoveryListenerThread(BroadcastDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        try {
            // One buffer is reused for every packet, and a datagram longer than 2048 bytes is cut
            // to that size.
            byte[] recvBuffer = new byte[2048];
            while(!interrupted()) {
                DatagramPacket recv = new DatagramPacket(recvBuffer, recvBuffer.length);
                discovery.socket.receive(recv);
                final String address = recv.getAddress().getHostAddress();
                // each address is only recorded once
                if (discovery.responses.containsKey(address)) {
                    continue;
                }
                int port = recv.getPort();
                // A packet shorter than the magic cannot contain it.
                if (recv.getLength() < discovery.magic.length) {
                    continue;
                }
                int i = 0;
                // scan the packet for the magic byte sequence; every match is recorded
                while(i <= recv.getLength() - discovery.magic.length) {
                    boolean same = true;
                    for (int c = 0; c < discovery.magic.length && same; c++) {
                        // Once a byte differs, same turns false and the inner loop stops at its
                        // condition.
                        same &= (recvBuffer[i + c] == discovery.magic[c]);
                        if (same && c == discovery.magic.length - 1) {
                            BroadcastDiscovery.DiscoveryResponse response = discovery.new DiscoveryResponse(
                                    address,
                                    port,
                                    Base64.encodeToString(recvBuffer, 0, recv.getLength(), Base64.DEFAULT));
                            Log2.error("BroadcastDiscovery", "GOT ONE", address, "" + port, response.data);
                            // Storing the address here makes every later packet from it skip at
                            // the containsKey check above.
                            discovery.responses.put(address, response);
                        }
                    }
                    i++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
