package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

/**
 * Pings one host over and over with the system ping command (see PingBlastThread), posting each
 * round-trip time and finally the whole list.
 */
public class Ipv4PingProbe implements Task {
	/**
	 * The system ping command, one echo per call; the only mode.
	 */
	static final int MODE_PING_COMMAND = 0;

	final String host;
	final GarnoLixCallback<List<Integer>> completionCallback;
	final GarnoLixCallback<Integer> resultCallback;
	final Handler handler;
	final int maxDurationMs;
	final int maxResults;
	final int intervalMs;
	/**
	 * Handed to ping -W, so it counts seconds.
	 */
	final int timeoutMs;
	/**
	 * The fewest pings a cancelled probe still completes.
	 */
	final int targetCount;
	/**
	 * Volatile because cancel is called from another thread than the blast thread that reads it.
	 */
	volatile boolean limitToTargetCount = false;
	/**
	 * Always MODE_PING_COMMAND; pingOnce receives it but does not branch on it.
	 */
	final int pingMode = MODE_PING_COMMAND;

	public Ipv4PingProbe(String host, GarnoLixCallback<List<Integer>> completionCallback,
			GarnoLixCallback<Integer> resultCallback, int maxDurationMs, int maxResults, int intervalMs,
			int timeoutSeconds, int targetCount) {
		this.host = host;
		this.completionCallback = completionCallback;
		this.resultCallback = resultCallback;
		this.handler = GarnoLixCallback.getHandler();
		this.maxDurationMs = maxDurationMs;
		this.maxResults = maxResults;
		this.intervalMs = intervalMs;
		// Stored unchanged, so the unit is the caller's: seconds here, milliseconds from
		// LatencyTester.
		this.timeoutMs = timeoutSeconds;
		this.targetCount = targetCount;
	}

	/**
	 * One echo request: the round-trip time in ms, or a negative value when nothing answered
	 * (-2) or the reply could not be read (-1).
	 */
	int pingOnce(int pingMode, String host, int timeoutSeconds) {
		return HostPinger.pingLatency(host, timeoutSeconds);
	}

	@Override
	public void start() {
		// Each call starts a new PingBlastThread.
		new PingBlastThread(this).start();
	}

	/**
	 * The blast stops as soon as it has targetCount results, and still reports what it has.
	 */
	@Override
	public void cancel() {
		limitToTargetCount = true;
	}
}
