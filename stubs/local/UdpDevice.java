/*
 * Stands in for a LAN device that answers a UDP broadcast discovery probe (the kind of device that
 * the analysis config's broadcastDiscoveryList looks for). It listens on the loopback broadcast
 * address 127.255.255.255 (a port of its own), so it hears only broadcasts sent out of lo, and
 * answers each datagram with its set reply, from an address of its own (127.x.y.z). It keeps the
 * datagrams it heard.
 */
package local;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UdpDevice {
    private final DatagramSocket listen;
    private final DatagramSocket reply;
    private final byte[] answer;
    private final List<byte[]> heard = Collections.synchronizedList(new ArrayList<>());

    public static UdpDevice start(String host, byte[] answer) throws IOException {
        return new UdpDevice(host, answer);
    }

    private UdpDevice(String host, byte[] answer) throws IOException {
        this.answer = answer;
        listen = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.255.255.255"), 0));
        reply = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0));
        Thread t = new Thread(this::serve, "UdpDevice " + host);
        t.setDaemon(true);
        t.start();
    }

    /** The address it answers from. */
    public String host() {
        return reply.getLocalAddress().getHostAddress();
    }

    /** The port it listens on. */
    public int port() {
        return listen.getLocalPort();
    }

    /** The port it answers from. */
    public int replyPort() {
        return reply.getLocalPort();
    }

    public List<byte[]> heard() {
        synchronized (heard) {
            return new ArrayList<>(heard);
        }
    }

    public void stop() {
        listen.close();
        reply.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                listen.receive(packet);
                heard.add(Arrays.copyOf(packet.getData(), packet.getLength()));
                reply.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            }
        } catch (IOException e) {
            // stopped
        }
    }
}
