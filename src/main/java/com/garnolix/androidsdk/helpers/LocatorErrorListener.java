/*
 * Handles a failed Locator request: it clears busy so the next lookup may run, and posts a null
 * result to the callback on the handler.
 */
package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;

class LocatorErrorListener implements Response.ErrorListener {
  final Locator locator;
  final GarnoLixCallback callback;
  final Handler handler;

  LocatorErrorListener(Locator locator, GarnoLixCallback callback, Handler handler) {
    this.locator = locator;
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    locator.busy = false;
    callback.postResponse(handler, null);
  }
}
