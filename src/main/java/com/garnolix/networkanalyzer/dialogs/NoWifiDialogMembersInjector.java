package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Plain field assignments into NoWifiDialog; no null checks are made here.
 */
public final class NoWifiDialogMembersInjector implements d.b_2<NoWifiDialog> {
  public static void injectActivity(NoWifiDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(NoWifiDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
