/*
 * Probes the network with one BroadcastDiscovery per configured broadcast entry, run side by side
 * as children of a ParallelTask. Each child's BroadcastResultsCallback sends every response to the
 * client, records it in discoveredDevices and then finishes that child. When the ParallelTask
 * reports completion, BroadcastFinishedCallback finishes this task as successful.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.BroadcastDiscovery;
import com.garnolix.androidsdk.tasks.BaseTask;
import com.garnolix.androidsdk.tasks.ClientTask;
import com.garnolix.androidsdk.tasks.ParallelTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BroadcastDiscoveryTask extends ClientTask {
    private final Context context;
    private final AnalysisConfig settings;

    /**
     * Keyed by responder address, so a later response from the same address replaces the earlier
     * one; getDevices returns a view of these values.
     */
    Map<String, BroadcastDiscovery.DiscoveryResponse> discoveredDevices = new HashMap<>();

    public BroadcastDiscoveryTask(Context context, RealtimeClient client, AnalysisConfig i_settings) {
        super(context, client, "BroadcastDiscoveryTask");
        this.context = context;
        this.settings = i_settings;
    }

    @Override
    protected void doWork() {
        // A task that has already finished does not start a second round of probes.
        if(isDone()) {
            return;
        }

        ParallelTask task = new ParallelTask(this.context, "BroadcastDiscoveryTaskInner");
        for (AnalysisConfig.BroadcastEntry entry : this.settings.getBroadcastEntries()) {
            BroadcastDiscoveryThread thread = new BroadcastDiscoveryThread(this.context, entry.port, entry.multicast, entry.retries, entry.probe, entry.magic, entry.flags, entry.timeout);
            task.addChild(thread);
        }
        task.addCallback(new BroadcastFinishedCallback(this));
        task.start();
    }

    public Collection<BroadcastDiscovery.DiscoveryResponse> getDevices() {
        return this.discoveredDevices.values();
    }

    /**
     * Child task wrapping a single BroadcastDiscovery; it finishes through
     * BroadcastResultsCallback once that discovery delivers its responses.
     */
    class BroadcastDiscoveryThread extends BaseTask
    {
        BroadcastDiscovery discovery;

        protected BroadcastDiscoveryThread(Context context, int i_port, boolean i_multicast, int i_retries, String i_probe, String i_magic, int i_flags, int i_timeout) {
            super(context, "BroadcastDiscoveryThread");
            this.discovery = new BroadcastDiscovery(i_port, i_multicast, i_retries, i_probe, i_magic, i_flags, i_timeout, new BroadcastResultsCallback(this, BroadcastDiscoveryTask.this));
        }

        @Override
        protected void execute() {
            discovery.start();
        }
    }
}
