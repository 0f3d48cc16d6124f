/*
 * Writes the activity and strings fields of a NoInternetDialog directly, which works because those
 * fields are reachable from this package. injectMembers throws UnsupportedOperationException
 * instead of injecting.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class NoInternetDialogMembersInjector implements MembersInjector<NoInternetDialog> {
  @Override
  public void injectMembers(NoInternetDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(NoInternetDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(NoInternetDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
