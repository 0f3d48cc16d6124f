/*
 * Routed task that reports its host as "started" and "done" to the RealtimeClient. A failed
 * connection or a disconnect finishes it as failed, and a cancelled task sends no "done" state.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.client.RealtimeClient;

public abstract class ReportingTask extends RoutedTask {

  private String host;

  protected ReportingTask(final Context context, final RealtimeClient client, final String host) {
    // The host is also used as the task name.
    super(context, client, host);
    this.host = host;
  }

  @Override
  public void finish(final boolean result) {
    if (!isCancelled()) {
      getClient().sendTaskStateResult(host, "done");
    }
    super.finish(result);
  }

  @Override
  protected void doWork() {
    getClient().sendTaskStateResult(host, "started");
    super.doWork();
  }

  @Override
  protected void onFailed() {
    finish(false);
  }

  public final RealtimeClient getClient() {
    return (RealtimeClient) this.getBaseClient();
  }
}
