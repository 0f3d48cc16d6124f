/*
 * Runs the configured DNS lookups on a background DnsLookupThread, and finishes at once as a
 * success when none are configured.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.tasks.ClientTask;

public class DnsLookupTask extends ClientTask {
    Context context;
    final AnalysisConfig settings;

    public DnsLookupTask(Context context, RealtimeClient dispatcher, AnalysisConfig settings) {
        super(context, dispatcher, "DNSLookupTask");
        this.context = context;
        this.settings = settings;
    }

    @Override
    protected void doWork() {
        if (isDone()) return;

        // With an empty lookup list no thread is started, so this finish is the task's only
        // completion.
        if (this.settings.getDnsLookups().size() == 0) {
            finish(true);
            return;
        }

        (new DnsLookupThread(this)).start();
    }
}
