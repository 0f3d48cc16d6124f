/*
 * Timer task that runs PingSender.tick once per firing; PingSender schedules it every second.
 */
package com.garnolix.androidsdk.helpers;

import java.util.TimerTask;

class PingTickTask extends TimerTask {
  final PingSender sender;

  PingTickTask(PingSender sender) {
    this.sender = sender;
  }

  @Override
  public void run() {
    sender.tick();
  }
}
