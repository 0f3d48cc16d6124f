/*
 * Dagger factory that constructs a new SavingDataDialog on every get() call. It sets the dialog's
 * activity and strings fields, fetched from the two providers at that call, through
 * SavingDataDialogMembersInjector. create is a static wrapper for the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SavingDataDialogFactory implements Factory<SavingDataDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public SavingDataDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * strings is needed before onCreateDialog, which translates the layout there.
   */
  @Override
  public SavingDataDialog get() {
    SavingDataDialog instance = new SavingDataDialog();
    SavingDataDialogMembersInjector.injectActivity(instance, activityProvider.get());
    SavingDataDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static SavingDataDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new SavingDataDialogFactory(activityProvider, stringsProvider);
  }
}
