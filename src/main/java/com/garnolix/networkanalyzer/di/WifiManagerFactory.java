package com.garnolix.networkanalyzer.di;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get passes a null module, so get throws a NullPointerException.
 */
public final class WifiManagerFactory implements Factory<WifiManager> {
  @Override
  public WifiManager get() {
    return provideWifiManager(null);
  }

  public static WifiManager provideWifiManager(AppModule instance) {
    WifiManager wifiManager = instance.getWifiManager();
    return Preconditions.checkNotNull(wifiManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
