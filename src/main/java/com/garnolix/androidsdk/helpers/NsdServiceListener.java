/*
 * Service listener for the JmDNS discovery that only passes each added, removed or resolved
 * event's name and type to Log2.error. It stores nothing, so the reported result comes solely from
 * NsdTypeListener.
 */
package com.garnolix.androidsdk.helpers;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

class NsdServiceListener implements ServiceListener {
    final DnsDiscoveryTask task;

    NsdServiceListener(DnsDiscoveryTask task) {
        this.task = task;
    }

    @Override
    public void serviceRemoved(ServiceEvent jmdnsEvent) {
        // All three events use the same tag, with the event kind as the second argument.
        Log2.error(
                "NsdServiceDiscovery",
                "serviceRemoved",
                jmdnsEvent.getName(),
                jmdnsEvent.getType());
    }

    @Override
    public void serviceAdded(ServiceEvent jmdnsEvent) {
        Log2.error(
                "NsdServiceDiscovery",
                "serviceAdded",
                jmdnsEvent.getName(),
                jmdnsEvent.getType());
    }

    @Override
    public void serviceResolved(ServiceEvent jmdnsEvent) {
        Log2.error(
                "NsdServiceDiscovery",
                "serviceResolved",
                jmdnsEvent.getName(),
                jmdnsEvent.getType());
    }
}
