package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.client.RealtimeClient;

/*
 * ClientTasks report their start and finish to the client.
 * */
public abstract class ClientTask extends BaseTask {

  private final RealtimeClient client;

  protected ClientTask(final Context context, final RealtimeClient client, final String name) {
    super(context, name);
    this.client = client;
  }

  protected abstract void doWork();

  /**
   * Once cancelled, no "done" state is sent; the callbacks are still notified.
   */
  @Override
  public void finish(final boolean result) {
    if (!isCancelled()) {
      getClient().sendTaskStateResult(getName(), "done");
    }
    super.finish(result);
  }

  /**
   * "started" is sent before the work begins, so it always precedes that work's results.
   */
  @Override
  protected void execute() {
    getClient().sendTaskStateResult(getName(), "started");
    doWork();
  }

  public final RealtimeClient getClient() {
    return client;
  }
}
