/*
 * Fills a DnsQueryResult from settings and queries the configured server for the name's A records.
 * It sends the collected addresses to the client unless the task was cancelled in the meantime.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.SafeThread;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

class DnsQueryThread extends SafeThread {
    final DnsQueryTask owner;

    DnsQueryThread(DnsQueryTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        try {
            DnsQueryTask.DnsQueryResult result = owner.new DnsQueryResult();
            // The expected result is passed through as given; nothing here compares it with the
            // answers.
            result.server = this.owner.settings.getDnsQueryServer();
            result.expectedResult = this.owner.settings.getDnsQueryExpectedResult();
            result.urlToResolve = this.owner.settings.getDnsQueryUrl();
            result.actualResults = new ArrayList<>();

            // The resolver is built from the server name and then pointed at its resolved address.
            // An unknown server throws UnknownHostException, which skips both the query and the
            // send.
            org.xbill.DNS.SimpleResolver server = new org.xbill.DNS.SimpleResolver(this.owner.settings.getDnsQueryServer());
            server.setAddress(InetAddress.getByName(this.owner.settings.getDnsQueryServer()));

            // A: address records
            org.xbill.DNS.Lookup query = new org.xbill.DNS.Lookup(this.owner.settings.getDnsQueryUrl(), org.xbill.DNS.Type.A);
            query.setResolver(server);
            org.xbill.DNS.Record[] records = query.run();

            // A null or empty answer leaves actualResults empty, and the empty list is still sent.
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    // Each A record is cast to read its address, so any other record type
                    // here would throw.
                    result.actualResults.add(((org.xbill.DNS.ARecord) records[i]).getAddress().getHostAddress());
                }
            }
            // Cancellation is checked only after the query, so a cancelled task still waits for
            // the lookup but sends nothing.
            if (this.owner.isCancelled()) {
                this.owner.finish(false);
                return;
            }
            this.owner.getClient().sendDnsQueryResult(result);
        } catch (org.xbill.DNS.TextParseException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        this.owner.finish(true);
    }
}
