/*
 * Built around one AppModule. get and the static provideConnectivityManager both read through the
 * module, so every call fetches the service again through getSystemService.
 */
package com.garnolix.networkanalyzer.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's connectivity manager and rejects null.
 */
public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AppModule module;

  public ConnectivityManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module);
  }

  public static ConnectivityManager provideConnectivityManager(AppModule instance) {
    ConnectivityManager connectivityManager = instance.getConnectivityManager();
    // A null service throws NullPointerException with this message when get is called, not when
    // the factory is constructed.
    return Preconditions.checkNotNull(connectivityManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
