/*
 * Sets the dialog's package-private activity and strings fields for the factory. The static
 * setters are the only usable path, because injectMembers always throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class LocationStillDisabledDialog_MembersInjector implements MembersInjector<LocationStillDisabledDialog> {
  @Override
  public void injectMembers(LocationStillDisabledDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(LocationStillDisabledDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(LocationStillDisabledDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
