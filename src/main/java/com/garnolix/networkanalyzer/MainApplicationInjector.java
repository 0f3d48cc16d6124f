package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

/**
 * Static setters for MainApplication fields.
 */
public final class MainApplicationInjector implements MembersInjector<MainApplication> {
  @Override
  public void injectMembers(MainApplication instance) {
    // Members are assigned through the static setters below.
  }


  
  /**
   * Sets a {@link MainApplication#prefs} field.
   */
  public static void injectPreferenceStore(MainApplication instance, AppPreferences field) {
    instance.prefs = field;
  }

  
  /**
   * Sets a {@link MainApplication#appConfig} field.
   */
  public static void injectAppConfig(MainApplication instance, AppConfig field) {
    instance.appConfig = field;
  }

}
