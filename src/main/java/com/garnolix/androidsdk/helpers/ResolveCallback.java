package com.garnolix.androidsdk.helpers;

import com.youview.tinydnssd.DiscoverResolver;
import com.youview.tinydnssd.MDNSDiscover;

import java.util.Map;

class ResolveCallback implements DiscoverResolver.Listener {

	final NsdWrapper owner;
	final String serviceType;

	ResolveCallback(NsdWrapper owner, String serviceType) {
		this.owner = owner;
		this.serviceType = serviceType;
	}

	@Override
	public void onServicesChanged(Map<String, MDNSDiscover.Result> resolutions) {
		// Adds each resolution to the owner's set; equal services are merged by
		// NsdServiceInfo.equals, the latest resolution (a TXT record that came later) replacing
		// the earlier one.
		for (MDNSDiscover.Result resolution : resolutions.values()) {
			NsdWrapper.NsdServiceInfo serviceInfo = owner.new NsdServiceInfo(
					resolution.a.ipaddr,
					resolution.a.fqdn,
					resolution.srv.fqdn,
					serviceType,
					resolution.txt.dict
			);
			owner.discoveredServices.remove(serviceInfo);
			owner.discoveredServices.add(serviceInfo);
		}
	}
}
