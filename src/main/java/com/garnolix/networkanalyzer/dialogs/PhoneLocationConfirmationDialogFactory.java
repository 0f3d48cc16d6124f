package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.core.AnalyticsHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Builds a PhoneLocationConfirmationDialog per get() and injects the activity, strings and
 * analytics.
 */
public final class PhoneLocationConfirmationDialogFactory implements d.a.b_2<PhoneLocationConfirmationDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  private final f.a.a_2<AnalyticsHelper> analyticsProvider;

  public PhoneLocationConfirmationDialogFactory(
      f.a.a_2<Activity> activityProvider,
      f.a.a_2<AppConfig> stringsProvider,
      f.a.a_2<AnalyticsHelper> analyticsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * All three fields are filled before return; onCreateDialog dereferences analytics and strings
   * with no null checks.
   */
  @Override
  public PhoneLocationConfirmationDialog get() {
    PhoneLocationConfirmationDialog instance = new PhoneLocationConfirmationDialog();
    PhoneLocationConfirmationDialogMembersInjector.injectActivity(instance, activityProvider.get());
    PhoneLocationConfirmationDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    PhoneLocationConfirmationDialogMembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Wraps the three providers in this order: activity, strings, analytics.
   */
  public static PhoneLocationConfirmationDialogFactory create(
      f.a.a_2<Activity> activityProvider,
      f.a.a_2<AppConfig> stringsProvider,
      f.a.a_2<AnalyticsHelper> analyticsProvider) {
    return new PhoneLocationConfirmationDialogFactory(activityProvider, stringsProvider, analyticsProvider);
  }
}
