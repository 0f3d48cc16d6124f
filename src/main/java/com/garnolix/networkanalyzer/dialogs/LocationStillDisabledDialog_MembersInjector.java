package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Sets the package-private fields of LocationStillDisabledDialog directly. It has to stay in the
 * same package.
 */
public final class LocationStillDisabledDialog_MembersInjector implements d.b_2<LocationStillDisabledDialog> {
  public static void injectActivity(LocationStillDisabledDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(LocationStillDisabledDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
