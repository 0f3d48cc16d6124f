package com.garnolix.androidsdk.helpers;

/**
 * Service events are only logged; no discovered service data is kept.
 */
class NsdServiceListener implements f.b.e_2 {
    final DnsDiscoveryTask task;

    NsdServiceListener(DnsDiscoveryTask task) {
        this.task = task;
    }

    /**
     * Service-removed events are logged at error level so they show in the logs.
     */
    @Override
    public void a(f.b.c_2 jmdnsEvent) {
        Log2.error(
                "NsdServiceDiscovery",
                "serviceRemoved",
                jmdnsEvent.c(),
                jmdnsEvent.d());
    }

    @Override
    public void b(f.b.c_2 jmdnsEvent) {
        Log2.error(
                "NsdServiceDiscovery",
                "serviceAdded",
                jmdnsEvent.c(),
                jmdnsEvent.d());
    }

    /**
     * Resolved services are logged with their type and name, but nothing is stored.
     */
    @Override
    public void c(f.b.c_2 jmdnsEvent) {
        Log2.error(
                "NsdServiceDiscovery",
                "serviceResolved",
                jmdnsEvent.c(),
                jmdnsEvent.d());
    }
}
