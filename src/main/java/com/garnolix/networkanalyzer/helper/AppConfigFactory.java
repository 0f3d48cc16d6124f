/*
 * Dagger factory for AppConfig: each get() makes a fresh instance and fills its context and
 * preferences through AppConfigMembersInjector, pulling each provider once per call.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;

import com.garnolix.networkanalyzer.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppConfigFactory implements Factory<AppConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> configProvider;

  public AppConfigFactory(Provider<Context> contextProvider,
      Provider<AppPreferences> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppConfig get() {
    AppConfig instance = new AppConfig();
    AppConfigMembersInjector.injectContext(instance, contextProvider.get());
    AppConfigMembersInjector.injectConfig(instance, configProvider.get());
    return instance;
  }

  /**
   * Returns an instance with context and config unset; both must be assigned through the injector
   * before any getter runs.
   */
  public static AppConfig create() {
    return new AppConfig();
  }

  public static AppConfigFactory create(Provider<Context> contextProvider,
      Provider<AppPreferences> configProvider) {
    return new AppConfigFactory(contextProvider, configProvider);
  }
}
