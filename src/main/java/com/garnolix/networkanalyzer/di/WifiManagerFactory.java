/*
 * Built around one AppModule. get and the static provideWifiManager both go through the module, so
 * every call asks getSystemService again.
 */
package com.garnolix.networkanalyzer.di;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's wifi manager and rejects null.
 */
public final class WifiManagerFactory implements Factory<WifiManager> {
  private final AppModule module;

  public WifiManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(module);
  }

  public static WifiManager provideWifiManager(AppModule instance) {
    WifiManager wifiManager = instance.getWifiManager();
    // A null result throws NullPointerException with this message when get is called.
    return Preconditions.checkNotNull(wifiManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
