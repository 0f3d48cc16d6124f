/*
 * Looks for local HTTP servers from the given URL with LocalServerFinder, narrowed to the hosts an
 * ARP task has already found when one is given. The callback stores the servers in results and
 * ends the task. getResults therefore returns the found list after success and an empty list
 * before it.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.LocalServerFinder;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDeviceDiscoveryTask extends ClientTask {
    private LocalServerFinder discovery;
    /**
     * Starts empty and is replaced as a whole by HttpDiscoveryCallback.
     */
    List<LocalServerFinder.ServerInfo> results;
    private final Context context;
    private final String url;
    private final AnalysisConfig settings;
    private ARPDiscoveryTask arpTask;

    public HttpDeviceDiscoveryTask(Context context, RealtimeClient client, AnalysisConfig settings, String url, ARPDiscoveryTask arpTask) {
        super(context, client, "HTTPDeviceDiscoveryTask");
        this.settings = settings;
        this.url = url;
        this.results = new ArrayList<>();
        this.context = context;
        this.arpTask = arpTask;
    }

    @Override
    protected void doWork() {
        if (isDone()) return;
        // Stays null when there is no ARP task or it has no results yet; the finder then receives
        // null as its host set.
        Set<String> arpHosts = null;
        if (this.arpTask != null) {
            Map<String, String> arpResults = this.arpTask.getArpResults();
            if (arpResults != null) {
                // keySet is a view backed by the returned map, so later changes to that map show
                // through it.
                arpHosts = arpResults.keySet();
            }
        }
        this.discovery = new LocalServerFinder(this.context, this.settings, this.url, arpHosts, new HttpDiscoveryCallback(this));
        this.discovery.start();
    }

    public List<LocalServerFinder.ServerInfo> getResults() {
        return this.results;
    }
}
