/*
 * Turns a successful Locator response into a Result. It clears busy and takes the host from the
 * request URL. It then posts the result, with the status and headers LocatorRequest stored, to the
 * callback on the handler.
 */
package com.garnolix.androidsdk.helpers;

import android.os.Handler;

import com.android.volley.Response;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.net.MalformedURLException;
import java.net.URL;

class LocatorResponseListener implements Response.Listener<String> {
  final Locator locator;
  final String url;
  final GarnoLixCallback callback;
  final Handler handler;

  LocatorResponseListener(Locator locator, String url, GarnoLixCallback callback, Handler handler) {
    this.locator = locator;
    this.url = url;
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void onResponse(String response) {
    locator.busy = false;
    // If the URL cannot be parsed, parsedUrl stays null and the host is reported as an empty
    // string.
    URL parsedUrl = null;
    try {
      parsedUrl = new URL(url);
    } catch (MalformedURLException e) {
    }
    callback.postResponse(handler, locator.new Result(parsedUrl != null ? parsedUrl.getHost() : "", locator.statusCode, locator.headers, response));
  }
}
