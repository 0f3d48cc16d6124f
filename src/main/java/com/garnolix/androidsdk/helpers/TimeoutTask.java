/*
 * Timer task that takes the Traceroute's lock, cancels its timer, gathers a TraceResult with
 * collectResults and posts it to the callback on its handler.
 */
package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
  final Traceroute request;

  TimeoutTask(Traceroute request) {
    this.request = request;
  }

  @Override
  public void run() {
    synchronized (request) {
      request.timer.cancel();
      Traceroute.TraceResult trace = request.collectResults();
      request.callback.postResponse(request.handler, trace);
    }
  }
}
