package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class DiscoveryRoundTask extends TimerTask {

	final NsdWrapper owner;
	final boolean restart;
	final int timeout;

	DiscoveryRoundTask(NsdWrapper owner, boolean restart, int timeout) {
		this.owner = owner;
		this.restart = restart;
		this.timeout = timeout;
	}

	@Override
	public void run() {
		// Stops every discovery in this round before clearing the set, so the next round starts
		// fresh.
		for (c.d.a.d_2 discovery : owner.activeDiscoveries) {
			discovery.c();
		}
		owner.activeDiscoveries.clear();
		if (restart) {
			owner.startDiscovery(timeout, false);
		} else {
			owner.callback.postResponse(owner.handler, owner.discoveredServices);
		}
	}
}
