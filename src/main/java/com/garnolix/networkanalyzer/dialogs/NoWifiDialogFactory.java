package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Creates a fresh NoWifiDialog per get() and injects both fields before handing it out.
 */
public final class NoWifiDialogFactory implements d.a.b_2<NoWifiDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public NoWifiDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Fields are set after construction and before return, ahead of any onCreateDialog.
   */
  @Override
  public NoWifiDialog get() {
    NoWifiDialog instance = new NoWifiDialog();
    NoWifiDialogMembersInjector.injectActivity(instance, activityProvider.get());
    NoWifiDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; get() is where they are first called.
   */
  public static NoWifiDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new NoWifiDialogFactory(activityProvider, stringsProvider);
  }
}
