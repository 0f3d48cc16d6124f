/*
 * Discovers services of a fixed set of DNS-SD types with tinydnssd. startDiscovery starts one
 * DiscoverResolver per type, each with a ResolveCallback that adds resolved services to
 * discoveredServices, and schedules a DiscoveryRoundTask to stop them after the window. With
 * repeat set, a second round follows before the set is posted through callback on handler. The
 * round task does not clear discoveredServices, so the second round adds to the first.
 */
package com.garnolix.androidsdk.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.Keep;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.youview.tinydnssd.DiscoverResolver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class NsdWrapper {
	private final Set<String> serviceTypes;
	final Set<NsdServiceInfo> discoveredServices = new HashSet<NsdServiceInfo>();
	final Handler handler;
	final GarnoLixCallback<Set<NsdServiceInfo>> callback;
	private Context context;
	private boolean started = false;
	/**
	 * Created only on API 16 (JELLY_BEAN) and later; on older releases the field is null.
	 */
	final Set<DiscoverResolver> activeDiscoveries =
			(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) ?
					new HashSet() :
					null;

	/**
	 * One resolved service; attributes hold the TXT key/values and must not be null, because the
	 * constructor queries them.
	 */
	public class NsdServiceInfo {
		public final String serviceType;
		public final String instanceName;
		public final String host;
		public final String displayName;
		public final String domain;
		public final Map<String,String> attributes;
		public NsdServiceInfo(
				String instanceName,
				String host,
				String serviceType,
				String domain, Map<String,String> attributes) {
			this.instanceName = instanceName;
			this.serviceType = serviceType;
			this.host = host;
			this.domain = domain;
			this.attributes = attributes;
			// A non-empty "fn" TXT entry becomes displayName; without one, the service type is
			// used.
			if (attributes.containsKey("fn") && attributes.get("fn").length() > 0) {
				this.displayName = attributes.get("fn");
			} else {
				this.displayName = serviceType;
			}
		}
		/**
		 * Two entries are equal when instanceName followed by domain gives the same string. This
		 * is what lets ResolveCallback replace an earlier resolution of the same service.
		 */
		public boolean equals (Object object)
		{
			if (object == null || ! (object instanceof NsdServiceInfo)) {
				return false;
			}
			NsdServiceInfo other = (NsdServiceInfo)object;
			String id1 = instanceName + domain;
			String id2 = other.instanceName + other.domain;
			return id1.equals(id2);
		}
		public int hashCode()
		{
			return instanceName.hashCode();
		}
	}

	@Keep
	public NsdWrapper(
			Context context,
			Set<String> serviceTypes,
			GarnoLixCallback<Set<NsdServiceInfo>> callback){
		this.serviceTypes = serviceTypes;
		this.callback = callback;
		this.handler = GarnoLixCallback.getHandler();
		this.context = context;
	}

	@SuppressLint("NewApi")
	public void startDiscovery(final int roundWindowMillis, final boolean repeat) {
		for (String serviceType : serviceTypes) {
			DiscoverResolver discovery = new DiscoverResolver(
					context,
					serviceType,
					new ResolveCallback(this, serviceType));
			// Each resolver is tracked so the round task can stop it; every round creates its own
			// Timer.
			activeDiscoveries.add(discovery);
			discovery.start();
		}

		Timer timer  = new Timer();
		timer.schedule
				(
						new DiscoveryRoundTask(this, repeat, roundWindowMillis),
						roundWindowMillis
				);
	}
}
