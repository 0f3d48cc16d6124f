package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks the route to the pinger's host one TTL at a time. A TTL-limited ping names each hop, a
 * plain ping to that hop gives its latency, and the walk ends where the host itself answers.
 * Entries are stored with the hop number and the latency in ms.
 */
class TracerouteLauncher extends SafeThread {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    final HostPinger pinger;

    TracerouteLauncher(HostPinger pinger) {
        this.pinger = pinger;
    }

    @Override
    public void run() {
        // Entries are indexed ttl - 1, so hostCount must not exceed the length of entries.
        for (int ttl = 1; ttl <= pinger.hostCount; ttl++) {
            String address;
            boolean reached = false;
            if (pinger.entries[ttl - 1] != null) {
                // Seeded from a prior run (latency -4): the hop is known, only its latency is
                // measured again.
                address = pinger.entries[ttl - 1].address;
            } else {
                String line = probeHop(ttl);
                if (line == null) {
                    // No answer at this hop; it stays null and is shown as "*".
                    continue;
                }
                Matcher matcher = IPV4.matcher(line);
                // find() always succeeds here: probeHop only returns lines that match IPV4.
                matcher.find();
                address = matcher.group();
                // "bytes from" means the host itself answered at this TTL.
                reached = line.contains("bytes from");
            }
            // -1 or lower when the hop does not answer a plain ping.
            int latency = HostPinger.pingLatency(address, 1);
            // Same lock as the timeout task, so the entry and resultCount change together.
            synchronized (pinger) {
                pinger.entries[ttl - 1] = pinger.new HostEntry(address, ttl, latency);
                if (reached) {
                    // Set only when the host is reached; seeded hops never set it.
                    pinger.resultCount = ttl;
                }
            }
            if (reached) {
                break;
            }
        }
        // Delivers even if the timeout already did; the second delivery posts nothing.
        synchronized (pinger) {
            pinger.deliverResult();
        }
    }

    /**
     * Returns the ping line that names the hop at this TTL, "From X ... Time to live exceeded" or
     * "... bytes from X" when the host itself answered, or null when nothing answered.
     */
    private String probeHop(int ttl) {
        Process process = null;
        try {
            // One packet (-c 1), a 1 second wait (-W 1), and the TTL set by -t.
            process = Runtime.getRuntime().exec("ping -c 1 -W 1 -t " + ttl + " " + pinger.host);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if ((line.contains("Time to live exceeded") || line.contains("bytes from"))
                        && IPV4.matcher(line).find()) {
                    return line;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Kills the ping when a matching line was found before it exited.
                process.destroy();
            }
        }
        return null;
    }
}
