/*
 * Timer task that ends a JmDNS discovery started by DnsDiscoveryTask once its timeout expires,
 * delivering the service types gathered so far through that task's callback.
 */
package com.garnolix.androidsdk.helpers;

import java.io.IOException;
import java.util.List;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

class DiscoveryStopTask extends TimerTask {

    final DnsDiscoveryTask task;
    final JmDNS jmDns;
    final ServiceListener serviceListener;
    final ServiceTypeListener typeListener;
    final List types;

    DiscoveryStopTask(DnsDiscoveryTask task, JmDNS jmDns, ServiceListener serviceListener, ServiceTypeListener typeListener, List types) {
        this.task = task;
        this.jmDns = jmDns;
        this.serviceListener = serviceListener;
        this.typeListener = typeListener;
        this.types = types;
    }

    @Override
    public void run() {
        // Unregisters both listeners before handing the collected types to the callback, then
        // closes the mDNS instance.
        jmDns.removeServiceListener("_services._dns-sd._udp.local.",
                serviceListener);
        // The service listener was added under the same DNS-SD meta-query name, so removal has to
        // repeat that exact name.
        jmDns.removeServiceTypeListener(typeListener);
        // onResponse is called directly, so the callback runs on the Timer's background thread; it
        // comes before close, so a failing close cannot suppress the result.
        task.callback.onResponse(types);
        try {
            jmDns.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
