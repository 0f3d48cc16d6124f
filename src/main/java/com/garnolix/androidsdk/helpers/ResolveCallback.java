package com.garnolix.androidsdk.helpers;

import java.util.Map;

class ResolveCallback implements c.d.a.d_2.a_2 {

	final NsdWrapper owner;
	final String serviceType;

	ResolveCallback(NsdWrapper owner, String serviceType) {
		this.owner = owner;
		this.serviceType = serviceType;
	}

	@Override
	public void a(Map<String, c.d.a.e_2.c_2> resolutions) {
		// Adds each resolution to the owner's set; equal services are merged by
		// NsdServiceInfo.equals.
		for (c.d.a.e_2.c_2 resolution : resolutions.values()) {
			NsdWrapper.NsdServiceInfo serviceInfo = owner.new NsdServiceInfo(
					resolution.a.c,
					resolution.a.a,
					resolution.b.a,
					serviceType,
					resolution.c.c
			);
			owner.discoveredServices.add(serviceInfo);
		}
	}
}
