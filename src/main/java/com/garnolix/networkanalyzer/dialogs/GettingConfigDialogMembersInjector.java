package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Package-private field assignments for GettingConfigDialog.
 */
public final class GettingConfigDialogMembersInjector implements d.b_2<GettingConfigDialog> {
  public static void injectActivity(GettingConfigDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(GettingConfigDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
