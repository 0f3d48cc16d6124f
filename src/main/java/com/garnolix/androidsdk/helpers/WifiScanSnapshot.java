/*
 * Captures a one-time picture of the device's Wi-Fi state: the connected network from WifiInfo and
 * DhcpInfo, extra DNS servers from ConnectivityManager or system properties, and one WifiNetwork
 * per scan result, each convertible to JSON. fromContext gathers the platform objects and stores
 * the ConnectivityManager in a static field that the constructor reads, so link DNS servers on API
 * 26 and later appear only after fromContext has run. A scan entry with the connected BSSID fills
 * the connected network object, which is then also listed among the scan results.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiScanSnapshot {
	/**
	 * Static, so all snapshots share it; it holds the manager from the latest fromContext call and
	 * is null before any.
	 */
	private static ConnectivityManager connectivityManager;
	private WifiNetwork connectedNetwork = null;
	private List<WifiNetwork> scanResults = new ArrayList<WifiNetwork>();
	/**
	 * Copies of the connected network's gateway and IP address.
	 */
	public String gateway = null;
	public String ipAddress = null; 

	/**
	 * Fields start at -1, null or false to mean unknown; each *Known flag tells whether the
	 * matching boolean was actually read.
	 */
	public class WifiNetwork {
		public String ipAddress = null;
		public String netMask = null;
		public String gatewayAddress = null;
		public int leaseDuration = -1;
		public Set<String> dnsServers = new HashSet<String>();

		public int signalStrength = -1;
		public int linkSpeed = -1;
		public String frequency = null;
		public String channelWidth = null;
		public String capabilities = null;
		public String security = null;
		public boolean wpsKnown = false;
		public boolean wpsAvailable = false;
		public int wifiChannel = -1;
		/**
		 * lollipopFrequency is set only on Lollipop and later, while marshmallowFrequency is set
		 * from every scan result; both are in MHz.
		 */
		public int lollipopFrequency = -1;
		public int marshmallowFrequency = -1;
		public int centerFreq0 = -1;
		public int centerFreq1 = -1;
		public boolean is80211mcResponderKnown = false;
		public boolean is80211mcResponder = false;
		public boolean isPasspointNetworkKnown = false;
		public boolean isPasspointNetwork = false;

		public String ssid = null;
		public String bssid = null;

		/**
		 * Overwrites ssid, bssid, signal strength and, on Lollipop and later, frequency, so for
		 * the connected network the scan values replace those taken from WifiInfo.
		 */
		private void fillFromScanResult(ScanResult sr) {
			this.ssid = sr.SSID;
			this.bssid = sr.BSSID;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				frequency = sr.frequency + " MHz";
				lollipopFrequency = sr.frequency;
			}
			// Uppercased so the substring checks ignore case. WEP is tested first and WPA2 before
			// WPA because "WPA2" contains "WPA"; "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]" gives WPA2.
			capabilities = sr.capabilities.toUpperCase();
			if (capabilities.contains("WEP")) {
				security = "WEP";
			} else if (capabilities.contains("WPA2")) {
				security = "WPA2";
			} else if (capabilities.contains("WPA")) {
				security = "WPA";
			} else {
				security = "Other/Open";
			}
			wpsKnown = true;
			// A "WPS" token anywhere in capabilities marks WPS as available.
			wpsAvailable = capabilities.contains("WPS");
			marshmallowFrequency = sr.frequency;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				is80211mcResponderKnown = true;
				isPasspointNetworkKnown = true;
				is80211mcResponder = sr.is80211mcResponder();
				isPasspointNetwork = sr.isPasspointNetwork();
				centerFreq0 = sr.centerFreq0;
				centerFreq1 = sr.centerFreq1;
				// Widths not listed here leave channelWidth null, as does any release before M.
				switch (sr.channelWidth) {
					case ScanResult.CHANNEL_WIDTH_40MHZ:
						channelWidth = "40 MHz";
						break;
					case ScanResult.CHANNEL_WIDTH_80MHZ:
						channelWidth = "80 MHz";
						break;
					case ScanResult.CHANNEL_WIDTH_160MHZ:
						channelWidth = "160 MHz";
						break;
					case ScanResult.CHANNEL_WIDTH_20MHZ:
						channelWidth = "20 MHz";
						break;
					case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
						channelWidth = "80 MHz + 80 MHz";
						break;
				}
			}
			signalStrength = sr.level;
		}

		/**
		 * Android's JSONObject.put drops a key whose value is null, so unset strings are absent
		 * rather than null. A JSONException is only printed, and the object filled up to that
		 * point is returned.
		 */
		public JSONObject toJson() {
			JSONObject result = new JSONObject();
			JSONArray dnsList = new JSONArray();
			for (String dnsServer : this.dnsServers) {
				dnsList.put(dnsServer);
			}
			try {
				result.put("ipAddress", this.ipAddress);
				result.put("netMask", this.netMask);
				result.put("gatewayIpAddress", this.gatewayAddress);
				result.put("leaseDuration", this.leaseDuration);
				result.put("dnsServerList", dnsList);
				result.put("signalStrength", this.signalStrength);
				result.put("linkSpeed", this.linkSpeed);
				result.put("frequency", this.frequency);
				result.put("channelWidth", this.channelWidth);
				result.put("capabilities", this.capabilities);
				result.put("security", this.security);
				result.put("wpsKnown", this.wpsKnown);
				result.put("wpsAvailable", this.wpsAvailable);
				result.put("wifiChannel", this.wifiChannel);
				result.put("lollipopFrequency", this.lollipopFrequency);
				result.put("marshmallowFrequency", this.marshmallowFrequency);
				result.put("centerFreq0", this.centerFreq0);
				result.put("centerFreq1", this.centerFreq1);
				result.put("ssid", this.ssid);
				result.put("bssid", this.bssid);
				result.put("is80211mcResponderKnown", this.is80211mcResponderKnown);
				result.put("is80211mcResponder", this.is80211mcResponder);
				result.put("isPasspointNetworkKnown", this.isPasspointNetworkKnown);
				result.put("isPasspointNetwork", this.isPasspointNetwork);
				result.put("fixed", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	public WifiScanSnapshot(
			DhcpInfo dhcpInfo,
			WifiInfo conn,
			Collection<ScanResult> scan) {
		// The connected network is built first so scan entries can be matched against it; conn and
		// dhcpInfo must be non-null, while scan may be null.
		connectedNetwork = new WifiScanSnapshot.WifiNetwork();
		connectedNetwork.ssid = conn.getSSID();
		connectedNetwork.bssid = conn.getBSSID();
		connectedNetwork.signalStrength = conn.getRssi();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Here frequency is the bare number, without the " MHz" suffix that fillFromScanResult
			// adds.
			connectedNetwork.frequency = Integer.toString(conn.getFrequency());
		}
		// DHCP addresses arrive as ints and are turned into dotted strings by intToIp.
		this.ipAddress = connectedNetwork.ipAddress = intToIp(dhcpInfo.ipAddress);
		connectedNetwork.gatewayAddress = intToIp(dhcpInfo.gateway);
		gateway = connectedNetwork.gatewayAddress;
		connectedNetwork.linkSpeed = conn.getLinkSpeed();
		connectedNetwork.netMask = intToIp(dhcpInfo.netmask);
		connectedNetwork.leaseDuration = dhcpInfo.leaseDuration;
		// A zero DNS entry is treated as unset and skipped.
		if (dhcpInfo.dns1 != 0) {
			connectedNetwork.dnsServers.add(intToIp(dhcpInfo.dns1));
		}
		if (dhcpInfo.dns2 != 0) {
			connectedNetwork.dnsServers.add(intToIp(dhcpInfo.dns2));
		}

		// On API 26 and later, the DNS servers of every connected Wi-Fi network are added;
		// dnsServers is a set, so servers already taken from DHCP appear once. Any exception is
		// ignored, leaving the DHCP entries.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				if (connectivityManager != null) {
					Network[] networks = connectivityManager.getAllNetworks();
					for (Network network : networks) {
						NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
						if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
							for (InetAddress inetAddress : linkProperties.getDnsServers()) {
								String address = inetAddress.getHostAddress();
								connectedNetwork.dnsServers.add(address);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		} else {
			// Older releases read net.dns1 to net.dns4 through android.os.SystemProperties.get via
			// reflection; empty or missing values are skipped and failures ignored.
			try {
				Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
				Method method = SystemProperties.getMethod("get", new Class<?>[]{String.class});
				final String[] netProperties = new String[]{
						"net.dns1",
						"net.dns2",
						"net.dns3",
						"net.dns4",
				};
				for (String propertyName : netProperties) {
					String dns = (String) method.invoke(null, propertyName);
					if (dns != null && dns.length() > 0)
						connectedNetwork.dnsServers.add(dns);
				}
			} catch (Exception e) {
			}
		}

		if (scan != null) {
			for (ScanResult sr : scan) {
				WifiNetwork network;
				// A BSSID match reuses connectedNetwork, so it is filled from the scan and also
				// appears in scanResults.
				if (sr.BSSID.equals(conn.getBSSID())) {
					network = connectedNetwork;
				} else {
					network = new WifiNetwork();
				}
				network.fillFromScanResult(sr);
				scanResults.add(network);
			}
		}
	}

	/**
	 * Reads the current DHCP, connection and scan data; if getScanResults throws, an empty list is
	 * used instead.
	 */
	public static WifiScanSnapshot fromContext(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		DhcpInfo dhcpInfo = wifi.getDhcpInfo();
		WifiInfo conn = wifi.getConnectionInfo();

		Collection<ScanResult> scan = new ArrayList<ScanResult>();
		try {
			scan = wifi.getScanResults();
		} catch (Exception e) {
		}
		return new WifiScanSnapshot(dhcpInfo, conn, scan);
	}

	/**
	 * Returns the internal list itself, so changes by the caller show up in this snapshot.
	 */
	public List<WifiNetwork> getScanResults() {
		return scanResults;
	}

	public WifiNetwork getConnectedNetwork() {
		return connectedNetwork;
	}

	public static String intToIp(int i) {
		return (i & 0xFF) + "." +
				((i >>>= 8) & 0xFF) + "." +
				((i >>>= 8) & 0xFF) + "." +
				((i >>> 8) & 0xFF);
	}

}
