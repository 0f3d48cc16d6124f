package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Plain field setters for LocationPermissionDialog.
 */
public final class LocationPermissionDialogMembersInjector implements d.b_2<LocationPermissionDialog> {
  public static void injectActivity(LocationPermissionDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(LocationPermissionDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
