/*
 * Runs an MdnsDiscovery for the given query with the configured mDNS timeout. NsdDiscoveryCallback
 * replaces services with the types found and finishes the task, and NsdTask reads getServices to
 * widen its own query.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.MdnsDiscovery;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.ArrayList;
import java.util.List;

public class NsdDiscoveryTask extends ClientTask {

  private String query;
  private AnalysisConfig config;
  List<String> services;

  public NsdDiscoveryTask(final Context context, final RealtimeClient client, final String query,
          final AnalysisConfig config) {
    super(context, client, "NsdServiceDiscoveryTask");
    this.query = query;
    this.config = config;
    // Starts as an empty list, so getServices returns a list rather than null before discovery
    // completes.
    this.services = new ArrayList<String>();
  }

  @Override
  protected void doWork() {
    //look up the available service types
    Log2.debug("NsdTask", "onConnected()");
    final MdnsDiscovery discovery = new MdnsDiscovery(this.query, this.config.getMdnsTimeout());
    discovery.discover(new NsdDiscoveryCallback(this));
  }

  /**
   * Returns the current list; it is replaced, not appended to, when discovery completes.
   */
  public List<String> getServices() {
    return services;
  }
}
