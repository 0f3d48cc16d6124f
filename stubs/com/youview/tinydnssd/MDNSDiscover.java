/*
 * Stand-in for com.youview.tinydnssd.MDNSDiscover (TinyDNSSD), which is not served by Maven Central.
 * Only the result types that NsdWrapper's callers read are here; DiscoverResolver fills them from JmDNS.
 */
package com.youview.tinydnssd;

import java.util.Map;

public class MDNSDiscover {

	public static class Record {
		public String fqdn;
	}

	public static class A extends Record {
		public String ipaddr;
	}

	public static class SRV extends Record {
		public int port;
		public String target;
	}

	public static class TXT extends Record {
		public Map<String, String> dict;
	}

	/**
	 * One resolved service instance: its host address (a), its SRV record (srv) and its TXT
	 * attributes (txt).
	 */
	public static class Result {
		public A a;
		public SRV srv;
		public TXT txt;
	}
}
