/*
 * Receives SSDP search results for an SsdpQueryTask. Unless the task is already done, a non-null
 * list on an uncancelled task is sent with the search target and stored, and then the task
 * finishes successfully either way.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.SsdpSearch;

import java.util.List;

class SsdpCallback extends GarnoLixCallback<List<SsdpSearch.SsdpDevice>> {
    final SsdpQueryTask task;

    SsdpCallback(final SsdpQueryTask task) {
      super();
      this.task = task;
    }

    @Override
    public void onResponse(final List<SsdpSearch.SsdpDevice> result) {
      if (task.isDone()) {
        return;
      }
      if (result != null && !task.isCancelled()) {
        task.getClient().sendSsdpQueryResults(result, task.searchTarget);
        task.devices = result;
      }
      task.finish(true);
    }
  }
