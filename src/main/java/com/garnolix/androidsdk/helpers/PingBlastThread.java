/*
 * Repeatedly pings the probe's host, posting each result as it arrives and then the whole list
 * once a limit is reached.
 */
package com.garnolix.androidsdk.helpers;

import android.os.SystemClock;

import com.garnolix.androidsdk.SafeThread;

import java.util.ArrayList;
import java.util.List;

class PingBlastThread extends SafeThread {
	final Ipv4PingProbe probe;
	PingBlastThread(Ipv4PingProbe probe) {
		this.probe = probe;
	}

	@Override
	public void run() {
		long startTime = SystemClock.uptimeMillis();
		List<Integer> results = new ArrayList<Integer>();
		// Stops at whichever comes first: maxDurationMs of uptime elapsed, maxResults collected,
		// or, when limitToTargetCount is set, targetCount collected. For example, intervalMs 1000
		// and maxDurationMs 10000 give at most 10 pings.
		while
				(
						(SystemClock.uptimeMillis() - startTime) < probe.maxDurationMs &&
								results.size() < probe.maxResults &&
								(! probe.limitToTargetCount ||
										results.size() < probe.targetCount)
				) {
			int result = probe.pingOnce(
					probe.pingMode,
					probe.host,
					probe.timeoutMs);
			results.add(result);
			if (probe.resultCallback != null) {
				probe.resultCallback.postResponse(
						probe.handler,
						result);
			}
			try {
				// The sleep also follows the last ping; an interrupt is only printed and the loop
				// goes on.
				Thread.sleep(probe.intervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log2.error("PingBlaster", "Thread", "Break condition met");
		probe.completionCallback.postResponse(probe.handler, results);
	}
}
