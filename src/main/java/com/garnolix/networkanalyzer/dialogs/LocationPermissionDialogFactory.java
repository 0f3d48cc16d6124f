package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Builds a LocationPermissionDialog per get() and injects both fields.
 */
public final class LocationPermissionDialogFactory implements d.a.b_2<LocationPermissionDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public LocationPermissionDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Both fields are set before return, which onCreateDialog needs.
   */
  @Override
  public LocationPermissionDialog get() {
    LocationPermissionDialog instance = new LocationPermissionDialog();
    LocationPermissionDialogMembersInjector.injectActivity(instance, activityProvider.get());
    LocationPermissionDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers.
   */
  public static LocationPermissionDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new LocationPermissionDialogFactory(activityProvider, stringsProvider);
  }
}
