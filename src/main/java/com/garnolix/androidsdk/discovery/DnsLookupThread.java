/*
 * Works through every configured lookup in order, builds a text answer for each host and sends it
 * to the client with the host, server and id. Each lookup follows the CNAME chain first, then asks
 * for A records at the last name reached, optionally through a chosen server. Cancellation is
 * checked before each entry, and the task finishes as a success only if the loop was not cut
 * short.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.SafeThread;
import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.Log2;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DnsLookupThread extends SafeThread {
    final DnsLookupTask owner;

    DnsLookupThread(DnsLookupTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // Stays true unless cancellation stops the loop, and becomes the success flag passed to
        // finish.
        boolean finished = true;
        for (AnalysisConfig.DnsLookup lookupInfo : this.owner.settings.getDnsLookups()) {
            if (this.owner.isCancelled()) {
                finished = false;
                break;
            }
            // The answer starts with a header line, e.g. for host "a.test" the text
            // "a.test\tIN\tA\n", followed by one line per record found.
            StringBuilder answer = new StringBuilder();
            answer.append(lookupInfo.hostName);
            answer.append("\t");
            answer.append("IN\tA\n");
            org.xbill.DNS.SimpleResolver server = null;
            // Without a server the lookups use the library's default resolver.
            if (lookupInfo.server != null) {
                try {
                    Log2.verbose("plzplz", lookupInfo.server);
                    server = new org.xbill.DNS.SimpleResolver(lookupInfo.server);
                    // The server name is resolved to an address first; if that fails the entry is
                    // skipped and no result is sent for it.
                    server.setAddress(InetAddress.getByName(lookupInfo.server));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            try {
                String name = lookupInfo.hostName;
                org.xbill.DNS.Record[] records;
                // follow the alias chain (CNAME) before asking for the address records (A)
                do {
                    // Each pass asks for the CNAME records of the current name and moves name to
                    // their target, so a chain a to b to c ends with name set to c once a pass
                    // returns none.
                    org.xbill.DNS.Lookup query = new org.xbill.DNS.Lookup(name, org.xbill.DNS.Type.CNAME);
                    if (server != null) {
                        query.setResolver(server);
                    }
                    records = query.run();
                    if (records != null) {
                        for (org.xbill.DNS.Record record : records) {
                            // Every returned record is cast to CNAMERecord because only CNAME was
                            // queried.
                            name = ((org.xbill.DNS.CNAMERecord) record).getTarget().toString();
                            answer.append(record.toString());
                            answer.append("\n");
                        }
                    }
                } while (records != null && records.length > 0);

                // The A query uses the final name of the chain, so the addresses belong to the
                // alias target rather than the original host.
                org.xbill.DNS.Lookup query = new org.xbill.DNS.Lookup(name, org.xbill.DNS.Type.A);
                if (server != null) {
                    query.setResolver(server);
                }
                records = query.run();
                if (records != null) {
                    for (org.xbill.DNS.Record record : records) {
                        answer.append(record.toString());
                        answer.append("\n");
                    }
                }
            } catch (org.xbill.DNS.TextParseException e) {
                e.printStackTrace();
            }
            // Sent once per processed entry; skipped entries and those after cancellation send
            // nothing.
            this.owner.getClient().sendDnsResult(lookupInfo.hostName, answer.toString(), lookupInfo.server, lookupInfo.id);
        }
        this.owner.finish(finished);
    }
}
