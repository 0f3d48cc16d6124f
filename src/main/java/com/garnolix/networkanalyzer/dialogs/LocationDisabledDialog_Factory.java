/*
 * Builds LocationDisabledDialog instances for dependency injection. Each get() call creates a new
 * dialog, takes one Activity and one AppConfig from the providers, and sets them through the
 * members injector before returning the dialog.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationDisabledDialog_Factory implements Factory<LocationDisabledDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public LocationDisabledDialog_Factory(Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  @Override
  public LocationDisabledDialog get() {
    LocationDisabledDialog instance = new LocationDisabledDialog();
    // Both fields are set before the dialog is returned, so they are already in place when
    // onCreateDialog later reads them.
    LocationDisabledDialog_MembersInjector.injectActivity(instance, activityProvider.get());
    LocationDisabledDialog_MembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static LocationDisabledDialog_Factory create(Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider) {
    return new LocationDisabledDialog_Factory(activityProvider, stringsProvider);
  }
}
