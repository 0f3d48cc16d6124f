package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

/**
 * Field injectors for HealthCheckCompleteActivity; each only assigns a field.
 */
public final class HealthCheckCompleteActivityInjector implements d.b_2<HealthCheckCompleteActivity> {
  public static void injectSettings(HealthCheckCompleteActivity target, AppPreferences settings) {
    target.preferences = settings;
  }

  public static void injectHelper(HealthCheckCompleteActivity target, AppConfig appConfig) {
    target.analytics = appConfig;
  }

  public static void injectTracker(HealthCheckCompleteActivity target, HeaderBinder headerBinder) {
    target.header = headerBinder;
  }
}
