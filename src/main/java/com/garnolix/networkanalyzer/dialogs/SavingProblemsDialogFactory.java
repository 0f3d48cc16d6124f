/*
 * Dagger factory that creates a new SavingProblemsDialog for each get() call. It writes an
 * Activity and an AppConfig, taken from the two providers at that moment, into the dialog through
 * SavingProblemsDialogMembersInjector. create only calls the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SavingProblemsDialogFactory implements Factory<SavingProblemsDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public SavingProblemsDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Both fields are set before returning, because onCreateDialog reads activity and strings.
   */
  @Override
  public SavingProblemsDialog get() {
    SavingProblemsDialog instance = new SavingProblemsDialog();
    SavingProblemsDialogMembersInjector.injectActivity(instance, activityProvider.get());
    SavingProblemsDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static SavingProblemsDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new SavingProblemsDialogFactory(activityProvider, stringsProvider);
  }
}
