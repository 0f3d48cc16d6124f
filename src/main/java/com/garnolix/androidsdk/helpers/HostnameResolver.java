/*
 * Runs reverse DNS lookups for a ReverseLookup's hosts on its own thread, sending each query to
 * the DNS server named by the owner's domain. Each dotted host becomes an in-addr.arpa name that
 * is queried for PTR records. The record targets go into the owner's results map, keyed by host.
 * Once every host has been tried, the owner's callback receives the map on this thread.
 */
package com.garnolix.androidsdk.helpers;

import android.os.SystemClock;

import com.garnolix.androidsdk.SafeThread;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

class HostnameResolver extends SafeThread {
  final ReverseLookup owner;

  HostnameResolver(ReverseLookup owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    long start = SystemClock.uptimeMillis();
    Log2.error("HostnameResolver", "STARTED");
    for (String host : owner.hosts) {
      // Hosts without a dot are skipped, since toArpaName needs four dot-separated pieces.
      if (host.indexOf('.') == -1) {
        continue;
      }

      try {
        SimpleResolver resolver = new SimpleResolver(owner.domain);
        // dnsjava's setTimeout takes seconds and then milliseconds, so each query waits at most
        // 100 ms.
        resolver.setTimeout(0, 100);
        resolver.setAddress(InetAddress.getByName(owner.domain));
        Lookup lookup = new Lookup(ReverseLookup.toArpaName(host), Type.PTR);
        lookup.setResolver(resolver);
        Record[] records = lookup.run();
        if (records != null && records.length > 0) {
          for (int i = 0; i < records.length; i++) {
            if (records[i] instanceof PTRRecord) {
              PTRRecord record = (PTRRecord) records[i];
              List<String> hosts = new ArrayList<>();
              hosts.add(record.getTarget().toString());
              // A fresh one-item list is stored for each PTR record, so when there are several
              // records the last one wins.
              owner.results.put(host, hosts);
            }
          }
        }
      } catch (UnknownHostException e) {
        e.printStackTrace();
      } catch (TextParseException e) {
        e.printStackTrace();
      }
    }

    Log2.error("HostnameResolver",
        "DONE: " + (SystemClock.uptimeMillis() - start) + " " + owner.results.size());
    owner.callback.onResponse(owner.results);
  }
}
