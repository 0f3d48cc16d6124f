/*
 * Ends one NsdWrapper discovery round by stopping and forgetting every running resolver. It then
 * either starts one more round or posts the accumulated service set through the owner's callback.
 */
package com.garnolix.androidsdk.helpers;

import com.youview.tinydnssd.DiscoverResolver;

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
		for (DiscoverResolver discovery : owner.activeDiscoveries) {
			discovery.stop();
		}
		owner.activeDiscoveries.clear();
		if (restart) {
			// Passing false makes the next round report instead of restarting, so a repeating
			// discovery runs two rounds at most.
			owner.startDiscovery(timeout, false);
		} else {
			owner.callback.postResponse(owner.handler, owner.discoveredServices);
		}
	}
}
