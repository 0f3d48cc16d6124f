/*
 * Static setters that fill the activity and strings fields of a SavingProblemsDialog, used by its
 * factory; the injectMembers override throws UnsupportedOperationException instead of injecting.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class SavingProblemsDialogMembersInjector implements MembersInjector<SavingProblemsDialog> {
  @Override
  public void injectMembers(SavingProblemsDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(SavingProblemsDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(SavingProblemsDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
