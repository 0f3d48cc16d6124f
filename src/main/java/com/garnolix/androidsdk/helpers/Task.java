/*
 * Contract for work that can be started and cancelled.
 */
package com.garnolix.androidsdk.helpers;

public interface Task {
  public void start();

  public void cancel();
}
