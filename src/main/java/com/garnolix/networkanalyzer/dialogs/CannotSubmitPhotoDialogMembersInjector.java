/*
 * Static setters that write the package-private activity and strings fields of a
 * CannotSubmitPhotoDialog, called by the factory; injectMembers sets nothing and throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class CannotSubmitPhotoDialogMembersInjector implements MembersInjector<CannotSubmitPhotoDialog> {
  @Override
  public void injectMembers(CannotSubmitPhotoDialog instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Direct field access needs this class to sit in the dialog's package.
   */
  public static void injectActivity(CannotSubmitPhotoDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(CannotSubmitPhotoDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
