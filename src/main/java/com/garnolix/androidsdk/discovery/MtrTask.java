/*
 * Runs a traceroute using settings from AnalysisConfig. MtrCallback forwards the trace result to
 * the client and finishes this task, or finishes it as failed if it was cancelled.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Traceroute;
import com.garnolix.androidsdk.tasks.ClientTask;

public class MtrTask extends ClientTask {

  private final AnalysisConfig config;

  public MtrTask(final Context context, final RealtimeClient client, final AnalysisConfig config) {
    super(context, client, "MTRTask");
    this.config = config;
  }

  @Override
  protected void doWork() {
    // The host and hop limit both come from AnalysisConfig.
    new Traceroute(this.config.getMtrHost(), this.config.getMtrMaxHops(), new MtrCallback(this)).start();
  }
}
