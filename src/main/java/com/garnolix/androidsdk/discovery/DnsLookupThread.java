package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.SafeThread;
import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.Log2;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves each configured lookup in order, following the alias chain first, and sends one text
 * answer per lookup.
 */
class DnsLookupThread extends SafeThread {
    final DnsLookupTask owner;

    DnsLookupThread(DnsLookupTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        boolean finished = true;
        for (AnalysisConfig.DnsLookup lookupInfo : this.owner.settings.getDnsLookups()) {
            // On cancellation the remaining lookups are skipped, and the task finishes with false.
            if (this.owner.isCancelled()) {
                finished = false;
                break;
            }
            StringBuilder answer = new StringBuilder();
            answer.append(lookupInfo.hostName);
            answer.append("\t");
            answer.append("IN\tA\n");
            g.b.a.Z server = null;
            if (lookupInfo.server != null) {
                try {
                    Log2.verbose("plzplz", lookupInfo.server);
                    server = new g.b.a.Z(lookupInfo.server, this.owner.getContext());
                    server.a(InetAddress.getByName(lookupInfo.server));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // If the custom server name cannot be resolved, that lookup is skipped and
                    // nothing is sent for it.
                    continue;
                }
            }
            try {
                String name = lookupInfo.hostName;
                g.b.a.L[] records;
                // follow the alias chain (type 5) before asking for the address records (type 1)
                do {
                    g.b.a.w query = new g.b.a.w(name, 5, this.owner.context);
                    if (server != null) {
                        query.a(server);
                    }
                    records = query.d();
                    if (records != null) {
                        for (g.b.a.L l : records) {
                            name = ((g.b.a.c_2) l).n().toString();
                            answer.append(l.toString());
                            answer.append("\n");
                        }
                    }
                } while (records != null && records.length > 0);

                g.b.a.w query = new g.b.a.w(name, 1, this.owner.context);
                if (server != null) {
                    query.a(server);
                }
                records = query.d();
                if (records != null) {
                    for (g.b.a.L l : records) {
                        answer.append(l.toString());
                        answer.append("\n");
                    }
                }
            } catch (g.b.a.ga e) {
                e.printStackTrace();
            }
            this.owner.getClient().sendDnsResult(lookupInfo.hostName, answer.toString(), lookupInfo.server, lookupInfo.id);
        }
        this.owner.finish(finished);
    }
}
