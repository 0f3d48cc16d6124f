/*
 * Static setters that assign the session, tracker and app config fields of a ViewPhotoActivity.
 * injectMembers itself assigns nothing, so these setters are the only way this class fills those
 * fields.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class ViewPhotoActivityInjector implements MembersInjector<ViewPhotoActivity> {
  @Override
  public void injectMembers(ViewPhotoActivity instance) {
    // Members are assigned through the static setters below.
  }

  /**
   * Each setter overwrites the field as given, with no null check.
   */
  public static void setSession(ViewPhotoActivity instance, AppPreferences session) {
    instance.session = session;
  }

  public static void setTracker(ViewPhotoActivity instance, GarnoLixHelper tracker) {
    instance.tracker = tracker;
  }

  public static void setAppConfig(ViewPhotoActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
