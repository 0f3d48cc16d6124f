/*
 * Asks the realtime client to identify this device with the stored identity and port, passing a
 * BooleanCallback built around this task to receive the client's boolean reply.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.tasks.ReportingTask;

public class IdentifyTask extends ReportingTask {
    private final String identity;
    private final int identifyPort;

    public IdentifyTask(Context context, RealtimeClient client, String identity, int identifyPort) {
        super(context, client, "IdentifyTask");
        this.identity = identity;
        this.identifyPort = identifyPort;
    }

    @Override
    public void begin() {
        getClient().identify(this.identity, this.identifyPort, new BooleanCallback(this));
    }
}
