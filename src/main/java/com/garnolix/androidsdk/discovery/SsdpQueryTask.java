/*
 * Runs one SsdpSearch over the union of the configured search targets and the discovery targets.
 * SsdpCallback sends the devices labelled with searchTarget, stores them in devices and finishes
 * the task.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.SsdpSearch;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SsdpQueryTask extends ClientTask {

  private final AnalysisConfig config;
  /**
   * Sent with the results to label them; it is not added to the set of targets that is searched.
   */
  final String searchTarget;
  private final String searchFilter;
  /**
   * Null until a non-null result arrives while the task is not cancelled.
   */
  List<SsdpSearch.SsdpDevice> devices;

  public SsdpQueryTask(final Context context, final RealtimeClient client,
          final AnalysisConfig config, final String searchTarget, final String searchFilter) {
    super(context, client, "SSDPQueryTask");
    this.config = config;
    this.searchTarget = searchTarget;
    this.searchFilter = searchFilter;
  }

  @Override
  protected void doWork() {
    if (isDone()) {
      return;
    }

    // The HashSet removes duplicates between the two sources, and their order is not kept.
    final Set<String> targets = new HashSet<String>();
    targets.addAll(this.config.getSsdpSearchTargets());
    targets.addAll(this.config.getDiscoveryTargets().getSsdpTargets());

    // The filter and the search and fetch times are passed through to SsdpSearch.
    new SsdpSearch(getContext(), targets, this.config.getSsdpSearchTime(), this.config.getSsdpFetchTime(),
            this.searchFilter, new SsdpCallback(this)).start();
  }

  public List<SsdpSearch.SsdpDevice> getDevices() {
    return this.devices;
  }
}
