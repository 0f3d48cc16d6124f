/*
 * Queries one host over HNAP with the configured actions, credentials and timeout. Sending the
 * results and finishing the task are left to HnapInfoCallback.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.HnapClient;
import com.garnolix.androidsdk.tasks.ClientTask;

public class HnapInformationTask extends ClientTask {
    /**
     * Read by HnapInfoCallback as the host the results are reported for.
     */
    final String hostName;
    private final AnalysisConfig settings;

    public HnapInformationTask(Context context, RealtimeClient client, AnalysisConfig settings, String hostName) {
        super(context, client, "HNAPInformationTask");
        this.hostName = hostName;
        this.settings = settings;
    }

    @Override
    protected void doWork() {
        new HnapClient(this.getContext(), this.hostName, settings.getHnapActions(), settings.getHnapUsername(), settings.getHnapPassword(), settings.getHnapTimeout(), new HnapInfoCallback(this)).start();
    }
}
