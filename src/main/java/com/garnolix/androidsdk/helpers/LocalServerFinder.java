/*
 * Finds local servers by sending HTTP GET requests to candidate hosts through a Volley queue built
 * on ConnectivityConnector. start builds the host list, then requestNext queues one request per
 * host. Each request URL is the config's prefix, the host and the config's suffix. deliverResults
 * posts the results list to the callback on the handler.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalysisConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LocalServerFinder {

  private final RequestQueue queue;
  private GarnoLixCallback<List<ServerInfo>> callback;

  final AnalysisConfig config;
  int requestCount = 0;

  private String baseUrl;
  private Set<String> knownHosts;
  boolean finished;

  private List<String> pendingUrls;
  List<ServerInfo> results;

  private final Handler handler;
  /**
   * Inclusive bounds for the last address part, used when no known hosts are given.
   */
  private final int firstHost = 1;
  private final int lastHost = 255;

  public LocalServerFinder(Context context, AnalysisConfig config, String baseUrl, Set<String> knownHosts,
                           GarnoLixCallback<List<ServerInfo>> callback) {
    this.config = config;
    this.callback = callback;
    this.handler = GarnoLixCallback.getHandler();
    ConnectivityConnector connector = new ConnectivityConnector(context);
    this.queue = Volley.newRequestQueue(context, connector);
    requestCount = 0;
    this.baseUrl = baseUrl;
    finished = false;
    pendingUrls = new ArrayList<>();
    results = new ArrayList<>();
    this.knownHosts = knownHosts;
  }

  /**
   * Clearing callback under the lock means results are posted at most once; any later call does
   * nothing.
   */
  void deliverResults() {
    synchronized (this) {
      if (callback != null) {
        callback.postResponse(handler, results);
        callback = null;
      }
    }
  }

  public class ServerInfo {
    public final String url;

    public ServerInfo(String url) {
      this.url = url;
    }
  }

  // Use the known hosts, or else every other address sharing the base address's first three parts.
  void buildUrls() {
    if (knownHosts != null && knownHosts.size() > 0) {
      pendingUrls.clear();
      pendingUrls.addAll(knownHosts);
    } else {
      // For example, base "a.b.c.7" gives pattern "a.b.c" and candidates "a.b.c.1" to "a.b.c.255"
      // without "a.b.c.7": 254 entries.
      String pattern = baseUrl.substring(0, baseUrl.lastIndexOf('.'));
      for (int i = firstHost; i <= lastHost; i++) {
        String url = String.format(Locale.US, "%1$s.%2$d", pattern, i);
        if (!url.equalsIgnoreCase(baseUrl)) {
          pendingUrls.add(url);
        }
      }
    }
  }

  /**
   * Each call takes the head of pendingUrls, queues one request for it and recurses. The lock is
   * reentrant, so the recursion depth equals the number of pending hosts.
   */
  void requestNext() {
    synchronized (this) {
      if (pendingUrls.size() == 0) {
        return;
      }

      String host = pendingUrls.get(0);
      String url = String.format("%1$s%2$s%3$s", config.getUrlPrefix(), host, config.getUrlSuffix());
      pendingUrls.remove(0);

      Request<String> request = new StringRequest(Request.Method.GET, url,
          new HttpDiscoveryListener(this, url, host), new TaskCompleteListener(this));
      int timeoutMillis = (int) config.getRequestTimeout();
      // No retries and a backoff multiplier of 1, so each host gets a single attempt bounded by
      // the configured timeout.
      request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1.0F));
      requestCount++;
      queue.add(request);
      // Continue until every pending host has been queued.
      requestNext();
    }
  }

  public void start() {
    // Without an API host nothing is probed, and the still-empty results list is delivered at
    // once.
    if (config.getApiHost() == null) {
      deliverResults();
    } else {
      buildUrls();
      requestNext();
    }
  }

}
