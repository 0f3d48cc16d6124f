/*
 * Holds the interface address and timeout for an mDNS type discovery; each discover call starts a
 * fresh DnsDiscoveryTask thread that reports through the callback.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

public class MdnsDiscovery {
	String address;
	int timeoutMs;
	public MdnsDiscovery(String address, int timeoutMs) {
		this.address = address;
		this.timeoutMs = timeoutMs;
	}

	public void discover(GarnoLixCallback<List<String>> callback) {
		new DnsDiscoveryTask(this, callback).start();
	}
}
