/*
 * Dagger factory that, on each get() call, constructs a new CannotSubmitPhotoDialog. It fetches an
 * Activity and an AppConfig from its two providers at that moment and writes them into the
 * dialog's fields through the static setters of CannotSubmitPhotoDialogMembersInjector. The static
 * create method only wraps the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CannotSubmitPhotoDialogFactory implements Factory<CannotSubmitPhotoDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppConfig> stringsProvider;

  public CannotSubmitPhotoDialogFactory(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  /**
   * Both fields are filled before the instance is returned, which onCreateDialog relies on since
   * it reads activity and strings.
   */
  @Override
  public CannotSubmitPhotoDialog get() {
    CannotSubmitPhotoDialog instance = new CannotSubmitPhotoDialog();
    CannotSubmitPhotoDialogMembersInjector.injectActivity(instance, activityProvider.get());
    CannotSubmitPhotoDialogMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  public static CannotSubmitPhotoDialogFactory create(
      Provider<Activity> activityProvider, Provider<AppConfig> stringsProvider) {
    return new CannotSubmitPhotoDialogFactory(activityProvider, stringsProvider);
  }
}
