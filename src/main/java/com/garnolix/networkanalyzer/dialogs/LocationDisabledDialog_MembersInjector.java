/*
 * Sets the dialog's package-private activity and strings fields for the factory. The static
 * setters are the only usable path, because injectMembers always throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class LocationDisabledDialog_MembersInjector implements MembersInjector<LocationDisabledDialog> {
  @Override
  public void injectMembers(LocationDisabledDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(LocationDisabledDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(LocationDisabledDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
