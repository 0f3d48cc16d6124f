package com.garnolix.networkanalyzer.intercept;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Setter for FinishedFragment's appConfig field.
 */
public final class FinishedInjector implements d.b_2<FinishedFragment> {
  public static void injectSettings(FinishedFragment instance, AppConfig settings) {
    instance.appConfig = settings;
  }
}
