/*
 * Asks the two javax.inject providers for the Activity and AppConfig at each get() call, not at
 * construction, so each dialog receives whatever those providers return at that moment. The static
 * create method is shorthand for the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new NoInternetDialog on every get() call and fills its activity and strings fields
 * through NoInternetDialogMembersInjector.
 */
public final class NoInternetDialogFactory implements Factory<NoInternetDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public NoInternetDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * The order of the two injections does not matter, since each call only writes one field.
   */
  @Override
  public NoInternetDialog get() {
    NoInternetDialog instance = new NoInternetDialog();
    NoInternetDialogMembersInjector.injectActivity(instance, activityProvider.get());
    NoInternetDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static NoInternetDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new NoInternetDialogFactory(activityProvider, stringsProvider);
  }
}
