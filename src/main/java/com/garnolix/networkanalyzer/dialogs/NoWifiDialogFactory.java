/*
 * Dagger factory that creates a new NoWifiDialog on each get() call. It sets the dialog's activity
 * and strings fields from values the two providers return at that moment, using
 * NoWifiDialogMembersInjector. create just forwards to the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NoWifiDialogFactory implements Factory<NoWifiDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public NoWifiDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * onCreateDialog calls strings four times, so it must be set before the dialog is shown.
   */
  @Override
  public NoWifiDialog get() {
    NoWifiDialog instance = new NoWifiDialog();
    NoWifiDialogMembersInjector.injectActivity(instance, activityProvider.get());
    NoWifiDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static NoWifiDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new NoWifiDialogFactory(activityProvider, stringsProvider);
  }
}
