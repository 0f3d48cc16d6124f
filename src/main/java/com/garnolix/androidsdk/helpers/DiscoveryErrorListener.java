package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Clears busy so the locator can run again, and posts null as the result on any error.
 */
class DiscoveryErrorListener implements c.a.a.s.a_2 {
  final Locator locator;
  final GarnoLixCallback callback;
  final Handler handler;

  DiscoveryErrorListener(Locator locator, GarnoLixCallback callback, Handler handler) {
    this.locator = locator;
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void a(c.a.a.x error) {
    locator.busy = false;
    callback.postResponse(handler, null);
  }
}
