/*
 * Starts one connectivity check against the configured hosts, using the configured timeout and
 * retry limit. The check's outcome goes to a ConnectivityResultCallback bound to this task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.ConnectivityChecker;
import com.garnolix.androidsdk.tasks.ClientTask;

public class ConnectivityCheckTask extends ClientTask {
    private final Context context;
    private final AnalysisConfig settings;

    public ConnectivityCheckTask(Context context, RealtimeClient client, AnalysisConfig settings) {
        super(context, client, "ConnectivityCheckTask");
        this.settings = settings;
        this.context = context;
    }

    @Override
    synchronized protected void doWork() {
        // A task that is already done starts no checker, and the method is synchronized so this
        // check and the start happen together.
        if (isDone()) return;

        new ConnectivityChecker(context, settings.getConnectivityCheckHosts(), settings.getConnectivityCheckTimeout(), settings.getConnectivityCheckMaxRetries(), new ConnectivityResultCallback(this)).start();
    }
}
