package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.core.AnalyticsHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Package-private field setters for PhoneLocationConfirmationDialog; the order of the calls
 * doesn't matter.
 */
public final class PhoneLocationConfirmationDialogMembersInjector implements d.b_2<PhoneLocationConfirmationDialog> {
  public static void injectActivity(PhoneLocationConfirmationDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectAnalytics(PhoneLocationConfirmationDialog instance, AnalyticsHelper analytics) {
    instance.analytics = analytics;
  }

  public static void injectStrings(PhoneLocationConfirmationDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
