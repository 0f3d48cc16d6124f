package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Builds a GettingConfigDialog per get() and fills activity and strings.
 */
public final class GettingConfigDialogFactory implements d.a.b_2<GettingConfigDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public GettingConfigDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * A fresh instance each call; injection is finished before return.
   */
  @Override
  public GettingConfigDialog get() {
    GettingConfigDialog instance = new GettingConfigDialog();
    GettingConfigDialogMembersInjector.injectActivity(instance, activityProvider.get());
    GettingConfigDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Static factory that only stores the providers.
   */
  public static GettingConfigDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new GettingConfigDialogFactory(activityProvider, stringsProvider);
  }
}
