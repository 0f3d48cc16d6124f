package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Makes a new SavingDataDialog on each get() and fills its activity and strings fields.
 */
public final class SavingDataDialogFactory implements d.a.b_2<SavingDataDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public SavingDataDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Injection finishes before the instance is returned, so onCreateDialog sees both fields.
   */
  @Override
  public SavingDataDialog get() {
    SavingDataDialog instance = new SavingDataDialog();
    SavingDataDialogMembersInjector.injectActivity(instance, activityProvider.get());
    SavingDataDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static SavingDataDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new SavingDataDialogFactory(activityProvider, stringsProvider);
  }
}
