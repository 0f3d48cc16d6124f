/*
 * Dagger factory that builds a new GettingConfigDialog on every get() call. It fills the dialog's
 * activity and strings fields with values fetched from the two providers at that call, using the
 * static setters of GettingConfigDialogMembersInjector. create is a static shortcut for the
 * constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GettingConfigDialogFactory implements Factory<GettingConfigDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public GettingConfigDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * strings must be set before onCreateDialog, since the dialog translates its layout there.
   */
  @Override
  public GettingConfigDialog get() {
    GettingConfigDialog instance = new GettingConfigDialog();
    GettingConfigDialogMembersInjector.injectActivity(instance, activityProvider.get());
    GettingConfigDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static GettingConfigDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new GettingConfigDialogFactory(activityProvider, stringsProvider);
  }
}
