package com.garnolix.androidsdk.helpers;

import java.util.List;

/**
 * Receives service-type events during mDNS browsing and collects the types it finds.
 */
class NsdTypeListener implements f.b.f_2 {
    final DnsDiscoveryTask task;
    final List types;

    NsdTypeListener(DnsDiscoveryTask task, List types) {
        this.task = task;
        this.types = types;
    }

    @Override
    public void d(f.b.c_2 jmdnsEvent) {
        Log2.error("NsdServiceDiscovery", "subTypeForServiceTypeAdded",
                jmdnsEvent.c(), jmdnsEvent.d());
    }

    @Override
    public void e(f.b.c_2 jmdnsEvent) {
        Log2.error("NsdServiceDiscovery", "serviceTypeAdded",
                jmdnsEvent.c(), jmdnsEvent.d());
        // Strips ".local." so "_http._tcp.local." becomes "_http._tcp". types is not synchronized;
        // DiscoveryStopTask reads it at the timeout.
        String name = jmdnsEvent.d().replace(".local.", "");
        types.add(name);
    }
}
