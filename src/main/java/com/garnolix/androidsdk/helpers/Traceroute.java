/*
 * Runs a multi-round traceroute. start resolves the target's A record, then schedules a
 * TimeoutTask after 240000 ms and a PollTask every 2000 ms. launchProbes starts one round, a
 * PingHopTask per TTL, each writing into that round's replies list while locking this object and
 * reading host from it. collectResults folds every finished round into a TraceResult holding
 * per-hop addresses, latencies and counts.
 */
package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class Traceroute {

	private final String target;
	private final int maxHops;
	GarnoLixCallback<TraceResult> callback;
	Handler handler;
	int roundCount;
	/**
	 * One replies list per launched round, indexed by TTL; slot 0 is padding and stays null.
	 */
	ArrayList <ArrayList<ProbeReply>> rounds;
	String host;
	Timer timer;

	public Traceroute(String target, int maxHops, GarnoLixCallback<TraceResult> callback) {
		this.target = target;
		this.maxHops = maxHops;
		this.callback = callback;
		this.handler = GarnoLixCallback.getHandler();
		roundCount = 0;
		rounds = new ArrayList();
	}

	/**
	 * Outcome of one TTL probe; latency is in milliseconds, and reached is true only for a reply
	 * from host itself.
	 */
	class ProbeReply {
		int hop;
		String address;
		boolean reached; // did I make it to the host?
		double latency;
		ProbeReply(int hop, String addr, boolean reached, double latency) {
			this.hop = hop;
			this.address = addr;
			this.reached = reached;
			this.latency = latency;
		}
	}

	public class TraceResult {
		String target;
		ArrayList<HopStats> hops;
		class HopStats {
			int hopIndex;
			ArrayList<String> addresses;
			ArrayList<Double> latencies;
			int count;
			boolean reached;
			HopStats(int hopIndex) {
				this.hopIndex = hopIndex;
				this.addresses = new ArrayList<String>();
				this.latencies = new ArrayList<Double>();
				this.count = 0;
				this.reached = false;
			}
		}
		TraceResult() {
			hops = new ArrayList<HopStats>();
		}
		/**
		 * Pads hops with empty HopStats so index hopIndex exists; e.g. an empty list and hopIndex
		 * 2 add hops 0, 1 and 2. The timeout raises count without adding a latency.
		 */
		void recordTimeout(int hopIndex) {
			while (hops.size() <= hopIndex) {
				hops.add(new HopStats(hops.size()));
			}
			HopStats hopStats = hops.get(hopIndex);
			hopStats.count += 1;
		}
		void recordReply(int hopIndex, double latency, String address, boolean reached) {
			while (hops.size() <= hopIndex) {
				hops.add(new HopStats(hops.size()));
			}
			HopStats stats = hops.get(hopIndex);
			// Addresses are kept once each, compared ignoring case, while every latency is kept;
			// count covers replies and timeouts alike.
			boolean replyMatchesRecordedResult = false;
			for (String seenAddress : stats.addresses) {
				if (seenAddress.equalsIgnoreCase(address)) {
					replyMatchesRecordedResult = true;
				}
			}
			if (! replyMatchesRecordedResult)
				stats.addresses.add(address);
			stats.count += 1;
			stats.latencies.add(new Double(latency));
			// Once any reply reached the target, the hop stays marked as reached.
			if (reached)
				stats.reached = true;
		}
		/**
		 * The trace as JSON: its target and, for each hop, the addresses that replied, their
		 * latencies, how many probes were counted and whether the target answered.
		 */
		public JSONObject toJson() throws JSONException {
			JSONObject retval = new JSONObject();
			retval.put("target", target);
			JSONArray hopList = new JSONArray();
			for (HopStats stats : hops) {
				JSONObject hop = new JSONObject();
				hop.put("hop", stats.hopIndex);
				hop.put("addresses", new JSONArray(stats.addresses));
				hop.put("latencies", new JSONArray(stats.latencies));
				hop.put("count", stats.count);
				hop.put("reached", stats.reached);
				hopList.put(hop);
			}
			retval.put("hops", hopList);
			return retval;
		}
	}

	/**
	 * Allocates maxHops + 1 null slots so each TTL from 1 to maxHops has its own index; e.g.
	 * maxHops 3 gives slots 0 to 3. Threads start 20 ms apart on the calling thread, and the
	 * method returns without waiting for them.
	 */
	final void launchProbes() {
		roundCount += 1;
		ArrayList replies = new ArrayList();
		for (int i = 0; i <= maxHops; ++i) {
			replies.add(null);
		}
		rounds.add(replies);
		for (int ttl = 1; ttl <= maxHops; ++ttl) {
			PingHopTask task = new PingHopTask(this, ttl, replies);
			task.start();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	TraceResult collectResults() {
		TraceResult retval = new TraceResult();
		retval.target = target;
		// The newest round is dropped because its hop threads may still be running; after three
		// launches, only rounds one and two are counted.
		if (rounds.size() > 0) {
			rounds.remove(rounds.size() - 1);
		}
		for (ArrayList<ProbeReply> round : rounds) {
			// Starts at 1 because slot 0 is never filled; after a reply that reached the target,
			// the rest of that round is ignored.
			for (int i = 1; i < round.size(); ++i) {
				ProbeReply reply = round.get(i);
				if (reply == null) {
					// timeout
					retval.recordTimeout(i);
				} else {
					// New reply that is for trace result
					retval.recordReply(reply.hop, reply.latency, reply.address, reply.reached);
					if (reply.reached)
						break;
				}
			}
		}
		return retval;
	}

	public void start() {
		/*
		 * Discover an address to traceroute.
		 */
		try {
			// The lookup runs synchronously on the caller's thread, and only the first A record is
			// traced.
			Lookup dnsProbe = new Lookup(this.target, Type.A);
			Record[] records = dnsProbe.run();
			// With no A record, a TraceResult holding only the target and no hops is posted, and
			// no probes start.
			if (records == null || records.length ==  0) {
				callback.postResponse(handler, collectResults());
				return;
			}
			host = ((ARecord)records[0]).getAddress().getHostAddress();
		} catch (TextParseException e) {
			e.printStackTrace();
			callback.postResponse(handler, collectResults());
			return;
		}

		/*
		 * Launch timeout timer.
		 */
		Timer killTimer = new Timer();
		// 240000 ms is four minutes.
		killTimer.schedule(new TimeoutTask(this), 240000);

		/*
		 * Launch tasks to probe all TTLs.
		 */
		timer = new Timer();
		// The first PollTask runs immediately and then every 2000 ms; the Timer is kept in a field
		// so it stays reachable.
		timer.schedule(new PollTask(this), 0, 2000);
	}
}
