package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Assigns the SavingDataDialog fields directly, with no checks.
 */
public final class SavingDataDialogMembersInjector implements d.b_2<SavingDataDialog> {
  public static void injectActivity(SavingDataDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(SavingDataDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
