/*
 * Builds the set of service types from the config, an optional NsdDiscoveryTask and the discovery
 * targets, then runs NsdWrapper discovery over them. NsdCallback stores the services found, sends
 * them and finishes this task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.NsdWrapper;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.LinkedHashSet;
import java.util.Set;

//Discovers NSD services of the configured and previously discovered types
public class NsdTask extends ClientTask {

  private AnalysisConfig config;
  Set<NsdWrapper.NsdServiceInfo> services;
  private NsdDiscoveryTask discovery;

  public NsdTask(final Context context, final RealtimeClient client,
          final AnalysisConfig config) {
    super(context, client, "NsdTask");
    this.config = config;
  }

  /**
   * Must be set before this task starts, or doWork will not see it. That task should have finished
   * by then, because doWork reads its getServices once and does not wait for it.
   */
  public void setDiscovery(final NsdDiscoveryTask discovery) {
    this.discovery = discovery;
  }

  @Override
  protected void doWork() {
    Log2.debug("NsdTask", "onConnected()");
    // The LinkedHashSet drops duplicate types across the three sources and keeps their insertion
    // order.
    final Set<String> services = new LinkedHashSet<String>();
    services.addAll(this.config.getNsdServiceTypes());
    if (this.discovery != null) {
      services.addAll(this.discovery.getServices());
    }
    services.addAll(this.config.getDiscoveryTargets().getNsdTargets());
    //query android nsd
    final NsdWrapper wrapper = new NsdWrapper(getContext(), services, new NsdCallback(this));
    wrapper.startDiscovery(this.config.getNsdDiscoveryTimeout(), this.config.shouldRunNsdTwice());
  }

  public Set<NsdWrapper.NsdServiceInfo> getServices() {
    return this.services;
  }
}
