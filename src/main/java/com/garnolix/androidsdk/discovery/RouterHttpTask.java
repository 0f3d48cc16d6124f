/*
 * Probes the host over HTTP, first on port 80 and then on port 8080. RouterHttpCallback calls
 * tryNextUrl after each failed lookup.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Locator;
import com.garnolix.androidsdk.tasks.ClientTask;

public class RouterHttpTask extends ClientTask {

  /**
   * Counts calls to tryNextUrl that get past the done check; it only increases.
   */
  private int attempt = 0;
  private final String host;
  Locator httpClient;

  public RouterHttpTask(final Context context, final RealtimeClient client, final String host) {
    super(context, client, "RouterHTTPTask");
    this.host = host;
    this.httpClient = new Locator(context);
  }

  final synchronized void tryNextUrl() {
    if (isDone()) {
      return;
    }

    this.attempt++;
    int port = 0;
    switch (this.attempt) {
      case 1:
        port = 80;
        break;
      case 2:
        port = 8080;
        break;
    }

    // Attempt 1 maps to port 80 and attempt 2 to port 8080. Any later attempt leaves port at 0, so
    // once both lookups fail the task finishes successfully rather than as failed.
    if (port == 0) {
      finish(true);
    } else {
      final StringBuilder url = new StringBuilder("http://");
      url.append(this.host).append(":").append(port);
      this.httpClient.lookup(url.toString(), new RouterHttpCallback(this, url));
    }
  }

  @Override
  protected void doWork() {
    tryNextUrl();
  }
}
