/*
 * Runs one mDNS service-type discovery on its own thread. A JmDNS instance bound to the configured
 * address gets a type listener that fills a shared list and a service listener on the DNS-SD
 * meta-query name. A one-shot Timer then hands the instance, both listeners and the list to
 * DiscoveryStopTask, which reports and closes.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.SafeThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.jmdns.JmDNS;

class DnsDiscoveryTask extends SafeThread {
    final MdnsDiscovery config;
    final GarnoLixCallback callback;

    DnsDiscoveryTask(MdnsDiscovery config, GarnoLixCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        List types;
        NsdTypeListener typeListener;
        NsdServiceListener serviceListener;
        JmDNS jmDns;
        try {
            /*
             * Set up listeners.
             */
            types = new ArrayList();
            typeListener = new NsdTypeListener(this, types);
            serviceListener = new NsdServiceListener(this);

            /*
             * Set up mDNS service and start discovery.
             */
            jmDns = JmDNS.create(config.address);
            jmDns.addServiceTypeListener(typeListener);
            jmDns.addServiceListener("_services._dns-sd._udp.local.", serviceListener);

            /*
             * Launch the timeout task.
             */
            Timer stopTimer = new Timer();
            // The same list object goes to the listener and the stop task, so the stop task
            // reports whatever types arrived within timeoutMs.
            stopTimer.schedule(
                    new DiscoveryStopTask(
                            this,
                            jmDns,
                            serviceListener,
                            typeListener,
                            types),
                    config.timeoutMs);
        } catch (IOException e) {
            e.printStackTrace();
            // If creating or registering fails, an empty list is reported at once and no timer is
            // scheduled.
            callback.onResponse(new ArrayList());
        }
    }
}
