/*
 * Static setters that assign an Activity and an AppConfig to the activity and strings fields of a
 * NoInternetHealthCheckDialog. The injectMembers override sets nothing and throws
 * UnsupportedOperationException, so callers must use the two static methods.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class NoInternetHealthCheckDialog_MembersInjector implements MembersInjector<NoInternetHealthCheckDialog> {
  @Override
  public void injectMembers(NoInternetHealthCheckDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(NoInternetHealthCheckDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(NoInternetHealthCheckDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
