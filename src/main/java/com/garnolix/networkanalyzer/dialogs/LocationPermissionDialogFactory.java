/*
 * Dagger factory that constructs a new LocationPermissionDialog per get() call. It fills the
 * dialog's activity and strings fields with values fetched from the two providers at that moment,
 * through LocationPermissionDialogMembersInjector. create is a static wrapper around the
 * constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationPermissionDialogFactory implements Factory<LocationPermissionDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public LocationPermissionDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * strings must be present before onCreateDialog, which uses it for both the layout and the
   * title.
   */
  @Override
  public LocationPermissionDialog get() {
    LocationPermissionDialog instance = new LocationPermissionDialog();
    LocationPermissionDialogMembersInjector.injectActivity(instance, activityProvider.get());
    LocationPermissionDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static LocationPermissionDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new LocationPermissionDialogFactory(activityProvider, stringsProvider);
  }
}
