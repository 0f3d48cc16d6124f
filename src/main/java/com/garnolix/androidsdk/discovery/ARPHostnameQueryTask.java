/*
 * Resolves host names for the addresses found by an earlier ARPDiscoveryTask and passes the query
 * name along to ReverseLookup. ArpHostnameCallback then reports the names and finishes the task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.ReverseLookup;
import com.garnolix.androidsdk.tasks.ClientTask;

public class ARPHostnameQueryTask extends ClientTask {
    private String queryName;
    private ARPDiscoveryTask arpTask;

    public ARPHostnameQueryTask(Context i_context, RealtimeClient i_client, String i_queryName, ARPDiscoveryTask i_arpTask) {
        super(i_context, i_client, "ARPHostnameQueryTask");
        this.queryName = i_queryName;
        this.arpTask = i_arpTask;
    }

    @Override
    protected void doWork() {
        // Needs the ARP task to have finished with results first, because its arpResults map is
        // null until then; only the map's keys, the addresses, are looked up.
        ReverseLookup lookup = new ReverseLookup(this.getContext(), this.arpTask.getArpResults().keySet(), this.queryName, new ArpHostnameCallback(this));
        lookup.start();
    }
}
