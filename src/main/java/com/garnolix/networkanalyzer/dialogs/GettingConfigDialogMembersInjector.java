/*
 * Sets the package-private activity and strings fields of a GettingConfigDialog through two static
 * methods used by its factory; injectMembers throws UnsupportedOperationException rather than
 * setting anything.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class GettingConfigDialogMembersInjector implements MembersInjector<GettingConfigDialog> {
  @Override
  public void injectMembers(GettingConfigDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(GettingConfigDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(GettingConfigDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
