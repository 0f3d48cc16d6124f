package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.core.AnalyticsHelper;

/**
 * Builds an IntroMoreInfoDialog per get() and injects the activity and analytics.
 */
public final class IntroMoreInfoDialogFactory implements d.a.b_2<IntroMoreInfoDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AnalyticsHelper> analyticsProvider;

  public IntroMoreInfoDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AnalyticsHelper> analyticsProvider) {
    this.activityProvider = activityProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Analytics must be set before the dismiss button is clicked, or the click throws.
   */
  @Override
  public IntroMoreInfoDialog get() {
    IntroMoreInfoDialog instance = new IntroMoreInfoDialog();
    IntroMoreInfoDialogMembersInjector.injectActivity(instance, activityProvider.get());
    IntroMoreInfoDialogMembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Stores the providers only.
   */
  public static IntroMoreInfoDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AnalyticsHelper> analyticsProvider) {
    return new IntroMoreInfoDialogFactory(activityProvider, analyticsProvider);
  }
}
