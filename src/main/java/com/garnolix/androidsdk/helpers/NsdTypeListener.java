/*
 * Collects each service type announced during a JmDNS discovery into the list shared with
 * DiscoveryStopTask, logging every type and subtype event on the way.
 */
package com.garnolix.androidsdk.helpers;

import java.util.List;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceTypeListener;

class NsdTypeListener implements ServiceTypeListener {
    final DnsDiscoveryTask task;
    final List types;

    NsdTypeListener(DnsDiscoveryTask task, List types) {
        this.task = task;
        this.types = types;
    }

    @Override
    public void subTypeForServiceTypeAdded(ServiceEvent jmdnsEvent) {
        Log2.error("NsdServiceDiscovery", "subTypeForServiceTypeAdded",
                jmdnsEvent.getName(), jmdnsEvent.getType());
    }

    @Override
    public void serviceTypeAdded(ServiceEvent jmdnsEvent) {
        Log2.error("NsdServiceDiscovery", "serviceTypeAdded",
                jmdnsEvent.getName(), jmdnsEvent.getType());
        // Removes every occurrence of ".local.", so "_http._tcp.local." becomes "_http._tcp";
        // repeated announcements are not de-duplicated.
        String name = jmdnsEvent.getType().replace(".local.", "");
        types.add(name);
    }
}
