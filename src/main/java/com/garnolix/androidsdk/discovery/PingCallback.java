/*
 * Handles one probe's ping list for a PingBlasterTask. Results arriving after the task is done are
 * ignored. An empty list or a cancelled task sends nothing to the client, but onProbeDone still
 * counts the probe.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;

//propagates individual probe results
class PingCallback extends GarnoLixCallback<List<Integer>> {
    final PingBlasterTask task;
    final String address;
    final boolean ipv6;

    PingCallback(final PingBlasterTask task, final String address, final boolean ipv6) {
      super();
      this.task = task;
      this.address = address;
      this.ipv6 = ipv6;
    }

    @Override
    public void onResponse(final List<Integer> result) {
      if (task.isDone()) {
        return;
      }
      Log2.info("PingBlasterTask", "onResponse", address);
      if (result.size() > 0 && !task.isCancelled()) {
        task.getClient().sendPingBlasterResult(address, ipv6, result);
      }
      task.onProbeDone();
    }
  }
