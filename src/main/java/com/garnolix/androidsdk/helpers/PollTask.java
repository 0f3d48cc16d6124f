/*
 * Timer task that calls launchProbes on its Traceroute each time it fires.
 */
package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class PollTask extends TimerTask {
  final Traceroute request;

  PollTask(Traceroute request) {
    this.request = request;
  }

  @Override
  public void run() {
    request.launchProbes();
  }
}
