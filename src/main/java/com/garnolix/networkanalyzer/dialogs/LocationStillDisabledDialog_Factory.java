/*
 * Builds LocationStillDisabledDialog instances for dependency injection. Each get() call creates a
 * new dialog, takes one Activity and one AppConfig from the providers, and sets both through the
 * members injector before returning it.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationStillDisabledDialog_Factory implements Factory<LocationStillDisabledDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public LocationStillDisabledDialog_Factory(Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  @Override
  public LocationStillDisabledDialog get() {
    LocationStillDisabledDialog instance = new LocationStillDisabledDialog();
    // Injection finishes before the dialog is returned, so onCreateDialog can use the activity and
    // strings fields.
    LocationStillDisabledDialog_MembersInjector.injectActivity(instance, activityProvider.get());
    LocationStillDisabledDialog_MembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static LocationStillDisabledDialog_Factory create(Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider) {
    return new LocationStillDisabledDialog_Factory(activityProvider, stringsProvider);
  }
}
