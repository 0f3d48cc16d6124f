/*
 * Dagger members injector for HealthCheckCompleteActivity whose injectMembers does nothing. Each
 * static method assigns one dependency to a field of the activity: AppPreferences goes to
 * preferences, the app config to appConfig, and the header binder to header.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.MembersInjector;

public final class HealthCheckCompleteActivityInjector implements MembersInjector<HealthCheckCompleteActivity> {
  @Override
  public void injectMembers(HealthCheckCompleteActivity instance) {
    // Members are assigned through the static setters below.
  }

  public static void injectSettings(HealthCheckCompleteActivity target, AppPreferences settings) {
    target.preferences = settings;
  }

  public static void injectAppConfig(HealthCheckCompleteActivity target, AppConfig appConfig) {
    target.appConfig = appConfig;
  }

  public static void injectHeader(HealthCheckCompleteActivity target, HeaderBinder headerBinder) {
    target.header = headerBinder;
  }
}
