package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Builds a SavingProblemsDialog per get() and injects the activity and strings.
 */
public final class SavingProblemsDialogFactory implements d.a.b_2<SavingProblemsDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public SavingProblemsDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * A new instance on each call; the providers are asked for values on every call.
   */
  @Override
  public SavingProblemsDialog get() {
    SavingProblemsDialog instance = new SavingProblemsDialog();
    SavingProblemsDialogMembersInjector.injectActivity(instance, activityProvider.get());
    SavingProblemsDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Static factory that only stores the providers.
   */
  public static SavingProblemsDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new SavingProblemsDialogFactory(activityProvider, stringsProvider);
  }
}
