/*
 * Stands in for a DNS server (the LAN's resolver, or a public one such as the servers an analysis
 * config names): a small UDP responder on loopback, built on dnsjava's Message, that answers only
 * from the records a test registers. It binds port 53, the only port the SDK's resolvers
 * (dnsjava SimpleResolver) ask, on an address of its own in 127.53.0.0/16, so that it clashes with
 * no resolver of the host. A (following a registered CNAME, as a server would), CNAME and PTR
 * questions get the registered records; a name it has records of, but none of the type asked,
 * gets an empty answer; any other name gets NXDOMAIN. Records carry TTL 0, so dnsjava's cache
 * keeps none of them. Every question received is kept.
 */
package local;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class DnsResponder {
    private final DatagramSocket socket;
    private final Map<Name, List<Record>> records = new HashMap<>();
    private final List<String> questions = Collections.synchronizedList(new ArrayList<>());

    private DnsResponder(DatagramSocket socket) {
        this.socket = socket;
        Thread t = new Thread(this::serve, "DnsResponder");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on port 53 of a free address 127.53.x.y. */
    public static DnsResponder start() {
        SocketException last = null;
        for (int i = 0; i < 20; i++) {
            String address = "127.53." + ThreadLocalRandom.current().nextInt(1, 255) + "." + ThreadLocalRandom.current().nextInt(1, 255);
            try {
                return new DnsResponder(new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), 53)));
            } catch (SocketException e) {
                last = e;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("DnsResponder could not bind port 53 on 127.53.0.0/16 (needs root or CAP_NET_BIND_SERVICE)", last);
    }

    public void stop() {
        socket.close();
    }

    /** The address it answers on (port 53). */
    public String address() {
        return socket.getLocalAddress().getHostAddress();
    }

    public DnsResponder a(String name, String ip) {
        try {
            return add(new ARecord(name(name), DClass.IN, 0, InetAddress.getByName(ip)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public DnsResponder cname(String alias, String target) {
        return add(new CNAMERecord(name(alias), DClass.IN, 0, name(target)));
    }

    /** The PTR record of ip (its in-addr.arpa name) naming host. */
    public DnsResponder ptr(String ip, String host) {
        try {
            return add(new PTRRecord(ReverseMap.fromAddress(ip), DClass.IN, 0, name(host)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The questions received, as "name TYPE" (e.g. "printer.home.test. A"). */
    public List<String> questions() {
        synchronized (questions) {
            return new ArrayList<>(questions);
        }
    }

    private synchronized DnsResponder add(Record record) {
        records.computeIfAbsent(record.getName(), k -> new ArrayList<>()).add(record);
        return this;
    }

    private static Name name(String s) {
        try {
            return Name.fromString(s, Name.root);
        } catch (TextParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Any question class gets these IN records, unlike a standard server, and negative answers
     * carry no SOA record in the authority section, which a standard server adds.
     */
    private synchronized Message answer(Message query) {
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        if (query.getHeader().getFlag(Flags.RD)) {
            response.getHeader().setFlag(Flags.RD);
            response.getHeader().setFlag(Flags.RA);
        }
        Record question = query.getQuestion();
        if (question == null) {
            response.getHeader().setRcode(Rcode.FORMERR);
            return response;
        }
        response.addRecord(question, Section.QUESTION);
        questions.add(question.getName() + " " + Type.string(question.getType()));
        Name name = question.getName();
        if (!records.containsKey(name)) {
            response.getHeader().setRcode(Rcode.NXDOMAIN);
            return response;
        }
        for (int hops = 0; hops < 8 && records.containsKey(name); hops++) {
            Name next = null;
            for (Record r : records.get(name)) {
                if (r.getType() == question.getType()) {
                    response.addRecord(r, Section.ANSWER);
                } else if (r.getType() == Type.CNAME) {
                    response.addRecord(r, Section.ANSWER);
                    next = ((CNAMERecord) r).getTarget();
                }
            }
            if (next == null) {
                break;
            }
            name = next;
        }
        return response;
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                Message query;
                try {
                    query = new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                } catch (IOException e) {
                    continue;
                }
                // A reply past 512 bytes goes out whole over UDP without the TC flag, where a
                // standard server would truncate it and set TC.
                byte[] wire = answer(query).toWire();
                socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or a reply that could not be sent
            }
        }
    }
}
