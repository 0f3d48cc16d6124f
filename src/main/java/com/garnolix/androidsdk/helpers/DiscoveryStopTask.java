package com.garnolix.androidsdk.helpers;

import java.util.List;
import java.util.TimerTask;

class DiscoveryStopTask extends TimerTask {

    final DnsDiscoveryTask task;
    final f.b.a_2 jmDns;
    final f.b.e_2 serviceListener;
    final f.b.f_2 typeListener;
    final List types;

    DiscoveryStopTask(DnsDiscoveryTask task, f.b.a_2 jmDns, f.b.e_2 serviceListener, f.b.f_2 typeListener, List types) {
        this.task = task;
        this.jmDns = jmDns;
        this.serviceListener = serviceListener;
        this.typeListener = typeListener;
        this.types = types;
    }

    @Override
    public void run() {
        // Unregisters both listeners before handing the collected types to the callback.
        jmDns.b("_services._dns-sd._udp.local.",
                serviceListener);
        jmDns.b(typeListener);
        // Runs on the timer thread and calls onResponse directly, without posting to a handler.
        task.callback.onResponse(types);
    }
}
