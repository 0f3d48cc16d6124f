/*
 * Writes the activity and strings fields of a LocationPermissionDialog through static methods that
 * its factory calls; the injectMembers override sets nothing and throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class LocationPermissionDialogMembersInjector implements MembersInjector<LocationPermissionDialog> {
  @Override
  public void injectMembers(LocationPermissionDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(LocationPermissionDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(LocationPermissionDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
