/*
 * Stand-in for com.youview.tinydnssd.DiscoverResolver (TinyDNSSD), which is not served by Maven
 * Central. Browses one DNS-SD service type and hands the resolved services to the listener on the
 * main looper, doing the mDNS work through JmDNS. Only the members NsdWrapper uses are here.
 */
package com.youview.tinydnssd;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Inet4Address;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class DiscoverResolver {

	public interface Listener {
		void onServicesChanged(Map<String, MDNSDiscover.Result> services);
	}

	private final String serviceType;
	private final Listener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, MDNSDiscover.Result> services = new HashMap<>();
	private final WifiManager.MulticastLock multicastLock;
	private final ServiceListener serviceListener = new ServiceListener() {
		@Override
		public void serviceAdded(ServiceEvent event) {
			event.getDNS().requestServiceInfo(event.getType(), event.getName(), true);
		}

		@Override
		public void serviceRemoved(ServiceEvent event) {
			synchronized (services) {
				if (services.remove(event.getInfo().getQualifiedName()) == null) {
					return;
				}
			}
			notifyListener();
		}

		@Override
		public void serviceResolved(ServiceEvent event) {
			ServiceInfo info = event.getInfo();
			Inet4Address[] addresses = info.getInet4Addresses();
			// only services with an IPv4 address are reported, as TinyDNSSD resolves A records
			if (addresses.length == 0) {
				return;
			}
			MDNSDiscover.Result result = new MDNSDiscover.Result();
			result.a = new MDNSDiscover.A();
			result.a.fqdn = info.getServer();
			result.a.ipaddr = addresses[0].getHostAddress();
			result.srv = new MDNSDiscover.SRV();
			result.srv.fqdn = info.getQualifiedName();
			result.srv.port = info.getPort();
			result.srv.target = info.getServer();
			result.txt = new MDNSDiscover.TXT();
			result.txt.fqdn = info.getQualifiedName();
			result.txt.dict = new HashMap<>();
			for (Enumeration<String> names = info.getPropertyNames(); names.hasMoreElements(); ) {
				String name = names.nextElement();
				result.txt.dict.put(name, info.getPropertyString(name));
			}
			synchronized (services) {
				services.put(info.getQualifiedName(), result);
			}
			notifyListener();
		}
	};
	private JmDNS jmDns;
	private boolean started = false;
	private boolean stopped = false;

	public DiscoverResolver(Context context, String serviceType, Listener listener) {
		// "_http._tcp" and "_http._tcp.local." both name the same type
		this.serviceType = serviceType.endsWith(".local.") ? serviceType : serviceType + ".local.";
		this.listener = listener;
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		this.multicastLock = wifiManager.createMulticastLock("DiscoverResolver");
	}

	public synchronized void start() {
		if (started) {
			throw new IllegalStateException("already started");
		}
		started = true;
		multicastLock.acquire();
		new Thread() {
			@Override
			public void run() {
				try {
					JmDNS created = JmDNS.create();
					synchronized (DiscoverResolver.this) {
						if (stopped) {
							created.close();
							return;
						}
						jmDns = created;
					}
					created.addServiceListener(serviceType, serviceListener);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public synchronized void stop() {
		if (!started || stopped) {
			throw new IllegalStateException("not running");
		}
		stopped = true;
		multicastLock.release();
		final JmDNS running = jmDns;
		if (running == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				running.removeServiceListener(serviceType, serviceListener);
				try {
					running.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void notifyListener() {
		final Map<String, MDNSDiscover.Result> snapshot;
		synchronized (services) {
			snapshot = new HashMap<>(services);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onServicesChanged(snapshot);
			}
		});
	}
}
