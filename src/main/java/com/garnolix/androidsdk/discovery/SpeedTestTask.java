/*
 * Runs a speed test against the configured servers for the configured duration.
 * PairedResultCallback receives the measurements, and SpeedTestCompleteCallback finishes the task
 * once testing completes.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.util.Pair;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.SpeedTester;
import com.garnolix.androidsdk.tasks.ClientTask;

public class SpeedTestTask extends ClientTask {
    private AnalysisConfig settings;
    /**
     * Returned as is by getSpeeds, so a caller gets null until something assigns it.
     */
    Pair<Double, Double> speeds;

    public SpeedTestTask(Context context, RealtimeClient client, AnalysisConfig i_settings) {
        super(context, client, "SpeedTestTask");
        this.settings = i_settings;
    }


    @Override
    protected synchronized void doWork() {
        // Returns at once for a task that has already finished, so no second tester starts.
        if(isDone()) {
            return;
        }

        SpeedTester tester = new SpeedTester(getContext(), settings.getSpeedTestDuration(), settings.getSpeedTestServers(), new PairedResultCallback(this), new SpeedTestCompleteCallback(this));
        tester.start();
    }

    public Pair<Double, Double> getSpeeds() {
        return speeds;
    }
}
