/*
 * Writes the activity and strings fields of a SavingDataDialog through two static setters called
 * by its factory; injectMembers sets nothing and throws UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class SavingDataDialogMembersInjector implements MembersInjector<SavingDataDialog> {
  @Override
  public void injectMembers(SavingDataDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(SavingDataDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(SavingDataDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
