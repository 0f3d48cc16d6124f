package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Traceroute;

//pass results to client
class MtrCallback extends GarnoLixCallback<Traceroute.TraceResult> {
    final MtrTask task;

    MtrCallback(final MtrTask task) {
      super();
      this.task = task;
    }

    @Override
    public void onResponse(final Traceroute.TraceResult result) {
      // Cancellation finishes the task as failed. Otherwise the trace result is forwarded and
      // the task finishes.
      if (task.isCancelled()) {
        task.finish(false);
      } else {
        task.getClient().sendTraceResult(result);
        task.finish(true);
      }
    }
  }
