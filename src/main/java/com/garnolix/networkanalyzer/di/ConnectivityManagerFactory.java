package com.garnolix.networkanalyzer.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get passes a null module, so the call inside provideConnectivityManager throws a
 * NullPointerException.
 */
public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(null);
  }

  public static ConnectivityManager provideConnectivityManager(AppModule instance) {
    ConnectivityManager connectivityManager = instance.getConnectivityManager();
    return Preconditions.checkNotNull(connectivityManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
