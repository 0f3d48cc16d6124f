/*
 * Dagger factory for CameraHelper: each get() builds a new instance and sets its context from the
 * provider through CameraHelperMembersInjector, and create() wraps a provider in a new factory.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class CameraHelperFactory implements Factory<CameraHelper> {
  private final Provider<Context> contextProvider;

  public CameraHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CameraHelper get() {
    CameraHelper instance = new CameraHelper();
    CameraHelperMembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CameraHelperFactory create(Provider<Context> contextProvider) {
    return new CameraHelperFactory(contextProvider);
  }
}
