package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Map;

/**
 * Fetches one URL at a time and reports its status, headers and body.
 */
public class Locator {

  private final c.a.a.r queue;
  boolean busy = false;
  int statusCode;
  Map<String, String> headers;

  public Locator(Context context) {
    ConnectivityConnector connector = new ConnectivityConnector(context);
    this.queue = c.a.a.a.n.a(context, connector);
  }

  public synchronized void lookup(String url, GarnoLixCallback<Result> callback) {
    // Only the listeners clear busy, so a second lookup before the first has answered throws.
    if (busy) {
      throw new RuntimeException("Can only run once at a time");
    }

    Handler handler = GarnoLixCallback.getHandler();
    // Reset so values from a previous lookup never appear in this result.
    headers = null;
    statusCode = 0;
    busy = true;

    c.a.a.q<String> request = new LocatorRequest(this, 0, url, new DiscoverySuccessListener(this, url, callback, handler),
        new DiscoveryErrorListener(this, callback, handler));
    // Each attempt waits 5 seconds.
    int timeoutMillis = 5000;
    c.a.a.f_2 retryPolicy = new c.a.a.f_2(timeoutMillis, 1, 0.0F);
    request.a(retryPolicy);
    queue.a(request);
  }

  public class Result {
    public final String host;
    public final int statusCode;
    public final Map<String, String> headers;
    public final String body;

    public Result(String host, int statusCode, Map<String, String> headers, String body) {
      this.host = host;
      this.statusCode = statusCode;
      this.headers = headers;
      this.body = body;
    }
  }
}
