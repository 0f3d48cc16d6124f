package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Plain setters for the CannotSubmitPhotoDialog fields.
 */
public final class CannotSubmitPhotoDialogMembersInjector implements d.b_2<CannotSubmitPhotoDialog> {
  public static void injectActivity(CannotSubmitPhotoDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectStrings(CannotSubmitPhotoDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
