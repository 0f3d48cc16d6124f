/*
 * Dagger factory that, on each get() call, constructs a new PhoneLocationConfirmationDialog. It
 * fills the dialog's activity, strings and analytics fields from three providers through the
 * static setters of PhoneLocationConfirmationDialogMembersInjector. The providers are only held at
 * construction, so their values are fetched per get(). onCreateDialog reads both analytics and
 * strings, so all three fields are set before the instance is returned.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneLocationConfirmationDialogFactory implements Factory<PhoneLocationConfirmationDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  private final Provider<GarnoLixHelper> analyticsProvider;

  public PhoneLocationConfirmationDialogFactory(
      Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider,
      Provider<GarnoLixHelper> analyticsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Injection order here is activity, strings, analytics. Each call writes one field, so the order
   * has no effect on the result.
   */
  @Override
  public PhoneLocationConfirmationDialog get() {
    PhoneLocationConfirmationDialog instance = new PhoneLocationConfirmationDialog();
    PhoneLocationConfirmationDialogMembersInjector.injectActivity(instance, activityProvider.get());
    PhoneLocationConfirmationDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    PhoneLocationConfirmationDialogMembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  public static PhoneLocationConfirmationDialogFactory create(
      Provider<Activity> activityProvider,
      Provider<AppConfig> stringsProvider,
      Provider<GarnoLixHelper> analyticsProvider) {
    return new PhoneLocationConfirmationDialogFactory(activityProvider, stringsProvider, analyticsProvider);
  }
}
