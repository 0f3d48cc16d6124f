package com.garnolix.androidsdk.tasks;

import com.garnolix.androidsdk.GarnoLixCallback;

//Starts the task's work once the client connection attempt has completed
class TaskResultCallback extends GarnoLixCallback<Boolean> {
    final RoutedTask task;

    TaskResultCallback(final RoutedTask task) {
      super();
      this.task = task;
    }

    @Override
    public void onResponse(final Boolean result) {
      // On failure the listener is removed before onFailed, as onDisconnected does.
      if (!result) {
        //connection failed, fail upwards
        task.client.removeListener(task);
        task.onFailed();
      } else {
        // Skips the work when the task was finished or cancelled while connecting.
        if (!task.isDone()) {
          task.doWork();
        }
      }
    }
  }
