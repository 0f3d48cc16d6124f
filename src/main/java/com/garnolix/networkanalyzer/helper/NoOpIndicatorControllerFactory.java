/*
 * Stateless Dagger factory kept as one shared instance; each get() still returns a new
 * NoOpIndicatorController.
 */
package com.garnolix.networkanalyzer.helper;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class NoOpIndicatorControllerFactory implements Factory<NoOpIndicatorController> {
  private static final NoOpIndicatorControllerFactory INSTANCE = new NoOpIndicatorControllerFactory();

  @Override
  public NoOpIndicatorController get() {
    return new NoOpIndicatorController();
  }

  public static NoOpIndicatorControllerFactory getInstance() {
    return INSTANCE;
  }
}
