/*
 * Probes one hop of a Traceroute round by running the system ping with a TTL and reading its
 * output. It stores a ProbeReply in the round's shared replies list at index ttl. A hop with no
 * matching line keeps its null slot, which collectResults counts as a timeout.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

class PingHopTask extends SafeThread {
	final Traceroute traceroute;
	final int ttl;
	final ArrayList replies;

	PingHopTask(Traceroute traceroute, int ttl, ArrayList replies) {
		this.traceroute = traceroute;
		this.ttl = ttl;
		this.replies = replies;
	}

	@Override
	public void run() {
		final String pingString =
				"ping -c 1 -W 1 -t " + ttl + " " + traceroute.host;
		try {
			final Process process =
					Runtime.getRuntime().exec(pingString);
			final BufferedReader reader = new BufferedReader
					(
							new InputStreamReader(process.getInputStream())
					);
			// Latency is wall-clock time from just after launching ping until the line is read, so
			// it includes process start-up.
			long startTime = System.currentTimeMillis();
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				long duration = System.currentTimeMillis() - startTime;
				// Writes happen under the Traceroute lock, because every hop thread of the round
				// shares the list.
				synchronized (traceroute) {
					if (line.contains("Time to live exceeded")) {
						String address = line.substring(
								5,
								line.indexOf(": icmp_seq")
						);
						Log2.info("MTR", "Time to live exceeded",
								traceroute.host, new Integer(ttl).toString());
						replies.set(this.ttl,
								traceroute.new ProbeReply(this.ttl, address, false, duration));
					} else if (line.contains("bytes from")) {
						Log2.info("MTR", "Reply",
								traceroute.host, new Integer(ttl).toString());
						replies.set(this.ttl,
								traceroute.new ProbeReply(this.ttl, traceroute.host, true, duration));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
