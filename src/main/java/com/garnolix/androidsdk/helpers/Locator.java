/*
 * Performs one GET at a time and reports a Result holding the URL's host, the status code, the
 * headers and the body. LocatorRequest records the status and headers on this object while
 * parsing. The response or error listener then clears busy and posts to the callback on the
 * handler taken at lookup time.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Map;

public class Locator {

  private final RequestQueue queue;
  boolean busy = false;
  int statusCode;
  Map<String, String> headers;

  public Locator(Context context) {
    ConnectivityConnector connector = new ConnectivityConnector(context);
    this.queue = Volley.newRequestQueue(context, connector);
  }

  public synchronized void lookup(String url, GarnoLixCallback<Result> callback) {
    // A second lookup started before a listener has cleared busy throws instead of queuing.
    if (busy) {
      throw new RuntimeException("Can only run once at a time");
    }

    Handler handler = GarnoLixCallback.getHandler();
    // Reset so that a Result never carries the previous response's status or headers.
    headers = null;
    statusCode = 0;
    busy = true;

    Request<String> request = new LocatorRequest(this, Request.Method.GET, url, new LocatorResponseListener(this, url, callback, handler),
        new LocatorErrorListener(this, callback, handler));
    int timeoutMillis = 5000;
    // 5 s timeout with one retry; a backoff multiplier of 0 keeps the retry's timeout at 5 s as
    // well.
    request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 1, 0.0F));
    queue.add(request);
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
