/*
 * Static setters that fill the activity and strings fields of a NoWifiDialog for its factory;
 * injectMembers throws UnsupportedOperationException and sets nothing.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class NoWifiDialogMembersInjector implements MembersInjector<NoWifiDialog> {
  @Override
  public void injectMembers(NoWifiDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(NoWifiDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(NoWifiDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
