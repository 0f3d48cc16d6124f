/*
 * Resolves the configured ping blaster targets through a DynamicPingResolver.
 * TargetResolveCallback gathers the resulting names into a set and hands it to a callback supplied
 * by the caller.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.DynamicPingResolver;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.HashSet;
import java.util.Set;

public class DynamicPingBlasterTargetResolverTask extends ClientTask {
    /**
     * A set, so a name the resolver returns more than once is kept only once.
     */
    Set<String> targets = new HashSet<String>();
    /**
     * Must be set before the resolver replies, since the reply is delivered straight to it.
     */
    GarnoLixCallback<Set<String>> resultCallback;
    AnalysisConfig settings;
    DynamicPingResolver resolver;

    public DynamicPingBlasterTargetResolverTask(Context context, RealtimeClient client, AnalysisConfig settings) {
        super(context, client, "DynamicPingBlasterTargetResolverTask");
        this.settings = settings;
    }

    public void setResultCallback(GarnoLixCallback<Set<String>> callback) {
        this.resultCallback = callback;
    }

    @Override
    protected void doWork() {
        Log2.info("DynamicPingBlasterTargetResolverTask go");
        // Kept in a field so the reply callback can read the resolver's log for debug attachments.
        this.resolver = new DynamicPingResolver(this.getContext(), settings.getDynamicPingBlasterTargets(), new TargetResolveCallback(this));
        resolver.start();
    }
}
