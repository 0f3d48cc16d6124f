package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Assigns the activity and strings fields of a NoInternetDialog; these fields have package access,
 * so this class must stay in the dialogs package.
 */
public final class SessionStateMembersInjector implements d.b_2<NoInternetDialog> {
  public static void injectActivity(NoInternetDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(NoInternetDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
