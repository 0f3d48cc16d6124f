/*
 * Handles one Locator lookup for a RouterHttpTask. It is ignored once the task is done and fails
 * the task when it is cancelled. A null result asks for the next URL; a result is sent to the
 * client and the task finishes successfully.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Locator;
import com.garnolix.androidsdk.helpers.Log2;

class RouterHttpCallback extends GarnoLixCallback<Locator.Result> {
    final RouterHttpTask task;
    /**
     * Used only for logging which URL was tried.
     */
    final StringBuilder url;

    RouterHttpCallback(final RouterHttpTask task, final StringBuilder url) {
      super();
      this.task = task;
      this.url = url;
    }

    @Override
    public void onResponse(final Locator.Result result) {
      if (task.isDone()) {
        return;
      }
      if (task.isCancelled()) {
        task.finish(false);
      } else {
        if (result == null) {
          Log2.info("RouterHTTPTask", "Fail on", url.toString());
          task.tryNextUrl();
        } else {
          Log2.info("RouterHTTPTask", "Success on", url.toString());
          task.getClient().sendHttpResult(result);
          task.finish(true);
        }
      }
    }
  }
