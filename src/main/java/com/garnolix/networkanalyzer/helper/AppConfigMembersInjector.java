/*
 * Writes AppConfig's package-private fields one at a time for AppConfigFactory; the generic
 * injectMembers path is not supported and throws.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;

import com.garnolix.networkanalyzer.AppPreferences;

import dagger.MembersInjector;

@SuppressWarnings("all")
public final class AppConfigMembersInjector implements MembersInjector<AppConfig> {
  @Override
  public void injectMembers(AppConfig instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Plain assignment, with no check on the value.
   */
  public static void injectContext(AppConfig instance, Context context) {
    instance.context = context;
  }

  public static void injectConfig(AppConfig instance, AppPreferences config) {
    instance.config = config;
  }
}
