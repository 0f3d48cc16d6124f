package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Creates a CannotSubmitPhotoDialog per get() and injects both fields.
 */
public final class CannotSubmitPhotoDialogFactory implements d.a.b_2<CannotSubmitPhotoDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public CannotSubmitPhotoDialogFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Both fields are set before return, ahead of onCreateDialog.
   */
  @Override
  public CannotSubmitPhotoDialog get() {
    CannotSubmitPhotoDialog instance = new CannotSubmitPhotoDialog();
    CannotSubmitPhotoDialogMembersInjector.injectActivity(instance, activityProvider.get());
    CannotSubmitPhotoDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; they are not called here.
   */
  public static CannotSubmitPhotoDialogFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new CannotSubmitPhotoDialogFactory(activityProvider, stringsProvider);
  }
}
