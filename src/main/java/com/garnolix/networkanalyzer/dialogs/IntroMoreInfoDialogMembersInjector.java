package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.core.AnalyticsHelper;

/**
 * Direct field setters for IntroMoreInfoDialog.
 */
public final class IntroMoreInfoDialogMembersInjector implements d.b_2<IntroMoreInfoDialog> {
  public static void injectActivity(IntroMoreInfoDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectAnalytics(IntroMoreInfoDialog instance, AnalyticsHelper analytics) {
    instance.analytics = analytics;
  }
}
