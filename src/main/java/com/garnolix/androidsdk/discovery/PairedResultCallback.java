package com.garnolix.androidsdk.discovery;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.SpeedTester;

//Forward speed test results to client
class PairedResultCallback extends GarnoLixCallback<SpeedTester.Server> {
    /**
     * Stores the speeds on the task and forwards results while the task is running.
     */
    final SpeedTestTask task;

    PairedResultCallback(final SpeedTestTask task) {
      super();
      this.task = task;
    }

    @Override
    public void onResponse(final SpeedTester.Server result) {
      // The download and upload speeds are recorded even when the task has already finished.
      task.speeds = new Pair<Double, Double>(result.downloadMbps, result.uploadMbps);
      if (task.isDone()) {
        return;
      }
      // Sends the result without finishing the task.
      task.getClient().sendSpeedTestResult(result);
    }
  }
